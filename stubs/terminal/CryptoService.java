// Stand-in for the terminal's crypto service, which these machines lack.
package terminal;

import android.os.Binder;
import android.os.Parcel;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/** processCrypto(type): the first 16 bytes of the SHA-256 digest of the type's four bytes. */
public class CryptoService extends Binder {
    public static byte[] output(int type) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(ByteBuffer.allocate(4).putInt(type).array());
            return Arrays.copyOf(digest, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 6) {
            return false;
        }
        data.enforceInterface("com.ftpos.apiservice.aidl.crypto.ICrypto");
        byte[] out = output(data.readInt());
        reply.writeNoException();
        reply.writeInt(0);
        reply.writeInt(1);
        reply.writeByteArray(out);
        return true;
    }
}

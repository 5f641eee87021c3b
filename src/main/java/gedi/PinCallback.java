/*
 * Service-side stub that the terminal calls during PIN entry. onTransact accepts only code 1 and
 * checks the descriptor. It reads the callback type, the command bytes and the lengths of the two
 * out arrays, and allocates those arrays empty. It then runs handleCommand and writes back the
 * result, followed by both arrays as the handler filled them.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Called by the terminal during PIN entry. output and outlen are out arrays: the caller sends
 * their lengths, and the reply holds the result, output and outlen.
 */
public interface PinCallback extends IInterface {
    String DESCRIPTOR = "com.ft.possystemapi.server.PinCallback";

    int handleCommand(int type, byte[] cmdData, byte[] output, int[] outlen) throws RemoteException;

    abstract class Stub extends Binder implements PinCallback {
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int type = data.readInt();
            byte[] cmdData = data.createByteArray();
            int outputLength = data.readInt();
            // A negative length stands for a null array, which goes to the handler as null and is
            // written back as null.
            byte[] output = outputLength < 0 ? null : new byte[outputLength];
            int outlenLength = data.readInt();
            int[] outlen = outlenLength < 0 ? null : new int[outlenLength];
            int result = handleCommand(type, cmdData, output, outlen);
            reply.writeNoException();
            // The reply order (result, output, outlen) must match what the terminal reads.
            reply.writeInt(result);
            reply.writeByteArray(output);
            reply.writeIntArray(outlen);
            return true;
        }
    }
}

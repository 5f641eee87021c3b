/*
 * Client for one Binder call that sends an int selector and gets back an int result plus an
 * optional byte payload. asInterface returns a local implementation when one is registered for the
 * descriptor. Otherwise it returns a Proxy that sends transaction code 6 and decodes the reply
 * into the caller's ByteDataParcel.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICrypto2 extends IInterface {
    public int processCrypto(int type, ByteDataParcel out) throws RemoteException;

    abstract class Stub extends Binder implements ICrypto2 {
        private static class Proxy implements ICrypto2 {
            public static ICrypto2 defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public int processCrypto(int type, ByteDataParcel out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.crypto.ICrypto");
                    data.writeInt(type);
                    if (this.remote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The reply holds the result int, then a marker int. Only a non-zero
                        // marker means a byte array follows; it is read into out, so out must be
                        // non-null in that case, and it is left unchanged otherwise.
                        int result = reply.readInt();
                        if (reply.readInt() != 0) {
                            out.readFromParcel(reply);
                        }
                        return result;
                    }
                    // Reached only when transact returns false and a default implementation
                    // exists.
                    return Stub.getDefaultImpl().processCrypto(type, out);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static ICrypto2 getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static ICrypto2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface("com.ftpos.apiservice.aidl.crypto.ICrypto");
            if (iin == null || !(iin instanceof ICrypto2)) {
                return new Proxy(iBinder);
            }
            return (ICrypto2) iin;
        }
    }
}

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

            Proxy(IBinder remote2) {
                this.remote = remote2;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public int processCrypto(int type, ByteDataParcel out) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.ftpos.apiservice.aidl.crypto.ICrypto");
                    parcel.writeInt(type);
                    if (this.remote.transact(6, parcel, parcel2, 0) || Stub.getDefaultImpl() == null) {
                        parcel2.readException();
                        int readInt = parcel2.readInt();
                        if (parcel2.readInt() != 0) {
                            out.readFromParcel(parcel2);
                        }
                        return readInt;
                    }
                    return Stub.getDefaultImpl().processCrypto(type, out);
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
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
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.ftpos.apiservice.aidl.crypto.ICrypto");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICrypto2)) {
                return new Proxy(iBinder);
            }
            return (ICrypto2) queryLocalInterface;
        }
    }
}

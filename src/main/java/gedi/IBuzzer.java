package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBuzzer extends IInterface {
    public int beep(int beepType, int limitationFlag, int loop, int repeat) throws RemoteException;

    public int getBuzzerStatus(int type) throws RemoteException;

    abstract class Stub extends Binder implements IBuzzer {
        private static class Proxy implements IBuzzer {
            public static IBuzzer defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote2) {
                this.remote = remote2;
            }

            public IBinder asBinder() {
                return this.remote;
            }


            public int getBuzzerStatus(int type) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
                    parcel.writeInt(type);
                    if (this.remote.transact(1, parcel, parcel2, 0) || Stub.getDefaultImpl() == null) {
                        parcel2.readException();
                        return parcel2.readInt();
                    }
                    return Stub.getDefaultImpl().getBuzzerStatus(type);
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public int beep(int beepType, int endCond, int count, int duration) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
                    parcel.writeInt(beepType);
                    parcel.writeInt(endCond);
                    parcel.writeInt(count);
                    parcel.writeInt(duration);
                    if (this.remote.transact(2, parcel, parcel2, 0) || Stub.getDefaultImpl() == null) {
                        parcel2.readException();
                        return parcel2.readInt();
                    }
                    return Stub.getDefaultImpl().beep(beepType, endCond, count, duration);
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }

        public static IBuzzer getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static IBuzzer asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBuzzer)) {
                return new Proxy(iBinder);
            }
            return (IBuzzer) queryLocalInterface;
        }
    }
}

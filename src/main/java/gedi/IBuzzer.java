/*
 * Client side of a Binder interface with two integer calls. asInterface returns either the
 * in-process implementation or a Proxy. The Proxy puts each call into a Parcel, sends it under a
 * fixed transaction code and reads back an int. Every request starts with the same interface
 * token, which the receiving side checks before it reads the arguments. When transact reports the
 * code as unhandled and a default implementation is registered, the Proxy passes the call to that
 * implementation.
 */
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
            /**
             * Fallback implementation shared by every Proxy instance and read through
             * Stub.getDefaultImpl.
             */
            public static IBuzzer defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }


            public int getBuzzerStatus(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
                    data.writeInt(type);
                    // Transaction code 1. readException rethrows any exception the remote side
                    // wrote before the int result is read, and the parcels are recycled in finally
                    // on every path.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().getBuzzerStatus(type);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int beep(int beepType, int endCond, int count, int duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
                    // The receiver reads the four ints in the order they are written here, so
                    // reordering these writes changes what the remote side sees.
                    data.writeInt(beepType);
                    data.writeInt(endCond);
                    data.writeInt(count);
                    data.writeInt(duration);
                    if (this.remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().beep(beepType, endCond, count, duration);
                } finally {
                    reply.recycle();
                    data.recycle();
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
            IInterface iin = iBinder.queryLocalInterface("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
            // A null binder yields null. A binder from another process has no local interface, so
            // it is wrapped in a Proxy.
            if (iin == null || !(iin instanceof IBuzzer)) {
                return new Proxy(iBinder);
            }
            return (IBuzzer) iin;
        }
    }
}

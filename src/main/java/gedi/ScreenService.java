/*
 * Binder client for the API service's screen control. asInterface hands back the local object when
 * one is in this process, and otherwise a Proxy. The Proxy sends one int of flags under code 1 and
 * returns the service's int answer unchanged.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client-side contract for the API service's screen control. */
public interface ScreenService extends IInterface {
    String DESCRIPTOR = "com.ftpos.apiservice.aidl.ScreenService";

    int setFlags(int flags) throws RemoteException;

    abstract class Stub extends Binder implements ScreenService {
        public static ScreenService asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ScreenService ? (ScreenService) iin : new Proxy(binder);
        }

        private static class Proxy implements ScreenService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public int setFlags(int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // All flags travel together as a single int.
                    data.writeInt(flags);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

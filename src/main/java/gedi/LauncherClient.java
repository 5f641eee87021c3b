/*
 * Binder client for the system API's launcher service. asInterface hands back the local object
 * when one is in this process, and otherwise a Proxy. The Proxy sends the package and class names
 * under code 1 and turns the service's int answer into a boolean.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client-side contract for the system API's launcher service. */
public interface LauncherClient extends IInterface {
    String DESCRIPTOR = "com.ft.possystemapi.server.LauncherClient";

    boolean setDefaultLauncher(String packageName, String className) throws RemoteException;

    abstract class Stub extends Binder implements LauncherClient {
        public static LauncherClient asInterface(IBinder binder) {
            // A null binder gives null, not a proxy.
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            return iin instanceof LauncherClient ? (LauncherClient) iin : new Proxy(binder);
        }

        private static class Proxy implements LauncherClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public boolean setDefaultLauncher(String packageName, String className) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(className);
                    // Code 1 and the order package name, then class name, must match what the
                    // service reads.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The answer travels as an int, and any non-zero value means true.
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

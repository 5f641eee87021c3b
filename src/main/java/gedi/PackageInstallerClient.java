/*
 * Binder client for the system API's package installer. asInterface hands back a local
 * implementation when one is in this process, and otherwise a Proxy. The Proxy's install and
 * uninstall calls both go through call, with codes 1 and 2. The call returns once the transaction
 * completes with no result value; the outcome arrives later on the InstallObserver or
 * UninstallObserver the caller passed.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client-side contract for the system API's package installer; results come to the observers. */
public interface PackageInstallerClient extends IInterface {
    String DESCRIPTOR = "com.ft.possystemapi.server.PackageInstallerClient";

    void installPackage(String apkFilePath, InstallObserver observer) throws RemoteException;

    void uninstallPackage(String packageName, UninstallObserver observer) throws RemoteException;

    abstract class Stub extends Binder implements PackageInstallerClient {
        public static PackageInstallerClient asInterface(IBinder binder) {
            // A null binder gives null, so callers must check before use.
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            return iin instanceof PackageInstallerClient ? (PackageInstallerClient) iin : new Proxy(binder);
        }

        private static class Proxy implements PackageInstallerClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void installPackage(String apkFilePath, InstallObserver observer) throws RemoteException {
                call(1, apkFilePath, observer);
            }

            public void uninstallPackage(String packageName, UninstallObserver observer) throws RemoteException {
                call(2, packageName, observer);
            }

            /**
             * Install and uninstall share one wire layout: the descriptor token, one string, then
             * the observer's binder.
             */
            private void call(int code, String argument, IInterface observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(argument);
                    // A null observer is written as a null binder, which avoids calling asBinder
                    // on null.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    this.remote.transact(code, data, reply, 0);
                    // Nothing is read after the exception check, because the result comes through
                    // the observer, not the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

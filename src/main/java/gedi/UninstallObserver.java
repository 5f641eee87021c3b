/*
 * Service-side stub that the system API's installer calls when an uninstall ends. onTransact
 * accepts only code 1 and checks the descriptor. It reads the package name before the int result,
 * the reverse of InstallObserver's order, and passes both to onUninstallFinished. It then writes
 * an empty success reply.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Called back by the system API's package installer when an uninstall ends. */
public interface UninstallObserver extends IInterface {
    String DESCRIPTOR = "com.ft.possystemapi.server.UninstallObserver";

    void onUninstallFinished(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements UninstallObserver {
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            onUninstallFinished(packageName, data.readInt());
            reply.writeNoException();
            return true;
        }
    }
}

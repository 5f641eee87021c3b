/*
 * Service-side stub that the system API's installer calls when an install ends. onTransact accepts
 * only code 1 and checks the descriptor token. It reads the int result first and then the message
 * string, hands both to onInstallFinished, and writes an empty success reply. Any other code goes
 * to Binder's default handling.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Called back by the system API's package installer when an install ends. */
public interface InstallObserver extends IInterface {
    String DESCRIPTOR = "com.ft.possystemapi.server.InstallObserver";

    void onInstallFinished(int returnCode, String message) throws RemoteException;

    abstract class Stub extends Binder implements InstallObserver {
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int returnCode = data.readInt();
            onInstallFinished(returnCode, data.readString());
            reply.writeNoException();
            return true;
        }
    }
}

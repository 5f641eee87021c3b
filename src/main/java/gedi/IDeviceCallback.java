/*
 * Callback with onData taking bytes and returning an int, and onError taking a message.
 */
package gedi;

import android.os.RemoteException;

public interface IDeviceCallback {
    int onData(byte[] data) throws RemoteException;

    void onError(String message) throws RemoteException;
}

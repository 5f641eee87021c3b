/*
 * Binder client for the system API's file-reading, system-update and ADB-key calls. Each proxy
 * method sends one string under its own code, 1 to 4, through the shared transact helper. It then
 * reads its result from the returned reply and recycles that reply in its own finally block. The
 * request parcel is always recycled inside transact.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client-side contract for the system API's file, update and ADB key service. */
public interface SystemClient extends IInterface {
    String DESCRIPTOR = "com.ft.possystemapi.server.SystemClient";

    boolean fileExists(String path) throws RemoteException;

    byte[] readFile(String path) throws RemoteException;

    boolean installSystemUpdate(String imagePath) throws RemoteException;

    int setPrivateAdbKey(String key) throws RemoteException;

    abstract class Stub extends Binder implements SystemClient {
        public static SystemClient asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            return iin instanceof SystemClient ? (SystemClient) iin : new Proxy(binder);
        }

        private static class Proxy implements SystemClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public boolean fileExists(String path) throws RemoteException {
                Parcel reply = transact(1, path);
                try {
                    // The answer is an int, and any non-zero value reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            public byte[] readFile(String path) throws RemoteException {
                Parcel reply = transact(2, path);
                try {
                    // createByteArray returns null when the service wrote a null array, so callers
                    // must allow for null.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                }
            }

            public boolean installSystemUpdate(String imagePath) throws RemoteException {
                Parcel reply = transact(3, imagePath);
                try {
                    // As with fileExists, a non-zero int means true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            public int setPrivateAdbKey(String key) throws RemoteException {
                Parcel reply = transact(4, key);
                try {
                    // The service's int answer is returned unchanged.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            /** Sends one string argument; the caller reads the result and recycles the reply. */
            private Parcel transact(int code, String argument) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(argument);
                    this.remote.transact(code, data, reply, 0);
                    reply.readException();
                    // The reply is handed to the caller still open; recycling it here would lose
                    // the result before it is read.
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure no caller receives the reply, so it is recycled here before
                    // rethrowing.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is not needed after transact, so the finally block
                    // recycles it on every path.
                    data.recycle();
                }
            }
        }
    }
}

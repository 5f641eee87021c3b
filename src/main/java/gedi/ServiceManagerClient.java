/*
 * Holds one binding to the system API service and fetches sub-service binders from it by
 * transaction code: 1 for the package installer, 6 for the launcher and 7 for the system client.
 * getInstance binds on first use with the application context. Until onServiceConnected runs,
 * every getter returns null, so callers must wait for the connection or handle null.
 */
package gedi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Binds the system API service and asks it for the binders that IServiceManager leaves out. */
public class ServiceManagerClient {
    private static ServiceManagerClient instance;
    /**
     * Written by the connection callbacks, which Android runs on the main thread, and read by
     * callers on any thread; volatile makes the latest value visible.
     */
    private volatile IBinder binder;

    private ServiceManagerClient(Context context) {
        Intent intent = new Intent("com.ft.possystemapi.server.IServiceManager").setPackage("com.ft.possystemapi");
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Disconnection clears the binder, so later getters return null until the service
                // connects again.
                binder = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static synchronized ServiceManagerClient getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's context, so the binding
            // outlives any one activity.
            instance = new ServiceManagerClient(context.getApplicationContext());
        }
        return instance;
    }

    public IBinder getPackageInstallerBinder() throws RemoteException {
        return getServiceBinder(1);
    }

    public IBinder getLauncherBinder() throws RemoteException {
        return getServiceBinder(6);
    }

    public IBinder getSystemBinder() throws RemoteException {
        return getServiceBinder(7);
    }

    /** Null while the system API service is not connected. */
    private IBinder getServiceBinder(int code) throws RemoteException {
        // Read once into a local, so a disconnect between the null check and transact cannot null
        // it mid-call.
        IBinder remote = this.binder;
        if (remote == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token is the manager's descriptor, not that of the binder being fetched.
            data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
            remote.transact(code, data, reply, 0);
            reply.readException();
            // If the service wrote no binder, the getter returns null.
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

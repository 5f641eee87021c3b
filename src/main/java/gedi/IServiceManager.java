/*
 * Client side of a binder service that hands out other service binders. asInterface returns the
 * in-process IServiceManager when the binder is local under the descriptor and otherwise a new
 * Proxy. Each Proxy getter sends only the interface token under its own transaction code, then
 * reads the exception header and a strong binder from the reply; if transact returns false and a
 * default implementation is set, the call goes to that instead. Both Parcels are recycled in
 * finally, including on the fallback return and on exceptions.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceManager extends IInterface {
    IBinder getPrinterService() throws RemoteException;

    IBinder getPsamService() throws RemoteException;

    IBinder getRtcService() throws RemoteException;

    IBinder getCardService() throws RemoteException;

    IBinder getSecurityService() throws RemoteException;

    /**
     * Abstract, so a concrete service must implement the five getters; the class itself only adds
     * lookup helpers and Proxy.
     */
    abstract class Stub extends Binder implements IServiceManager {
        public Stub() {
        }

        /**
         * A null binder yields null rather than a proxy, and a remote binder gets a new Proxy on
         * each call.
         */
        public static IServiceManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.ft.possystemapi.server.IServiceManager");
                return iin instanceof IServiceManager ? (IServiceManager) iin : new Proxy(binder);
            }
        }

        /**
         * Returns the shared fallback, null until Proxy.defaultImpl is assigned.
         */
        public static IServiceManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements IServiceManager {
            /**
             * Static, so one assignment affects every IServiceManager proxy.
             */
            public static IServiceManager defaultImpl;
            /**
             * The binder all transactions go through; asBinder returns it so the proxy itself can
             * be passed on as a binder.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public IBinder getPrinterService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    // Flag 0 makes this a blocking call that fills reply; code 2 must match the
                    // service's numbering for this getter.
                    boolean status = this.remote.transact(2, data, reply, 0);
                    if (status || IServiceManager.Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception the service wrote, so the binder is
                        // read only after a successful call.
                        reply.readException();
                        // readStrongBinder gives null when the service wrote a null binder;
                        // callers can pass the result to an asInterface helper such as
                        // IPrinter.Stub.asInterface, which maps null to null.
                        return reply.readStrongBinder();
                    }

                    return IServiceManager.Stub.getDefaultImpl().getPrinterService();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder getPsamService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    // Same flow as getPrinterService, with code 3.
                    boolean status = this.remote.transact(3, data, reply, 0);
                    if (status || IServiceManager.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readStrongBinder();
                    }

                    return IServiceManager.Stub.getDefaultImpl().getPsamService();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder getRtcService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    boolean status = this.remote.transact(4, data, reply, 0);
                    if (status || IServiceManager.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readStrongBinder();
                    }

                    return IServiceManager.Stub.getDefaultImpl().getRtcService();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder getCardService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    boolean status = this.remote.transact(5, data, reply, 0);
                    if (status || IServiceManager.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readStrongBinder();
                    }

                    return IServiceManager.Stub.getDefaultImpl().getCardService();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder getSecurityService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    // Codes are not consecutive: this getter uses 8 after getCardService's 5, so
                    // each value has to match the service's own numbering.
                    boolean status = this.remote.transact(8, data, reply, 0);
                    if (status || IServiceManager.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readStrongBinder();
                    }

                    return IServiceManager.Stub.getDefaultImpl().getSecurityService();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}

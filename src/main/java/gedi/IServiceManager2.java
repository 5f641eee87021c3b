/*
 * Client for a registry service that hands out Binder handles for other services by transaction
 * code and accepts new registrations. Each getServiceBinderN Proxy method sends only the interface
 * token under code N and returns the strong binder from the reply. Callers pass that binder to
 * another interface's Stub.asInterface: in this document, code 7 feeds ScreenService and code 16
 * feeds DeviceConfigService. addService sends an optional Bundle and a binder under code 19. Proxy
 * is private, so callers outside Stub get an instance from asInterface. When transact reports an
 * unhandled code and a default implementation is set, calls go to that implementation.
 */
package gedi;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceManager2 extends IInterface {
    /**
     * Each getter uses the transaction code in its name. If the reply carries a null binder, the
     * Proxy returns null.
     */
    IBinder getServiceBinder10() throws RemoteException;

    IBinder getServiceBinder11() throws RemoteException;

    IBinder getServiceBinder16() throws RemoteException;

    IBinder getServiceBinder17() throws RemoteException;

    IBinder getServiceBinder2() throws RemoteException;

    IBinder getServiceBinder3() throws RemoteException;

    IBinder getServiceBinder4() throws RemoteException;

    IBinder getServiceBinder5() throws RemoteException;

    IBinder getServiceBinder6() throws RemoteException;

    IBinder getServiceBinder7() throws RemoteException;

    IBinder getServiceBinder9() throws RemoteException;

    /**
     * The Bundle may be null; the Proxy encodes whether it is present with a leading int.
     */
    void addService(Bundle bundle, IBinder iBinder) throws RemoteException;

    abstract class Stub extends Binder implements IServiceManager2 {
        private static class Proxy implements IServiceManager2 {
            /**
             * Static fallback used only when transact returns false; getDefaultImpl reads it.
             */
            public static IServiceManager2 defaultImpl;
            private IBinder remote;

            /**
             * Keeps the remote binder that every call is sent on and that asBinder returns.
             */
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public IBinder getServiceBinder2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    // The fallback runs only when the code is unhandled and a default is set.
                    // Otherwise readException rethrows any remote exception before the binder is
                    // read, because the exception header comes first in the reply.
                    if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder2();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3, marshalled the same way as getServiceBinder2, with nothing after the token.
             */
            public IBinder getServiceBinder3() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder3();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 4. The binder is read from the reply before finally recycles the parcel, so the
             * returned object stays valid.
             */
            public IBinder getServiceBinder4() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder4();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5. If transact throws, the RemoteException leaves this method only after both
             * parcels are recycled.
             */
            public IBinder getServiceBinder5() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder5();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 6. The reply starts with the exception header, so reading the binder before
             * readException would misread it.
             */
            public IBinder getServiceBinder6() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(6, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder6();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 7. ScreenFlagManager wraps this binder as ScreenService.
             */
            public IBinder getServiceBinder7() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(7, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder7();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 9. The transaction code is the only thing that tells the service which binder
             * to return.
             */
            public IBinder getServiceBinder9() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(9, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder9();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 10. A null reply binder is returned as null, and asInterface then also gives
             * null for it.
             */
            public IBinder getServiceBinder10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(10, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder10();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 11. Like the other getters it takes no arguments, so each service handle needs
             * its own code.
             */
            public IBinder getServiceBinder11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(11, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder11();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 16. PackageManagerImpl.setDeviceConfig wraps this binder as
             * DeviceConfigService.
             */
            public IBinder getServiceBinder16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(16, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder16();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 17, with the same fallback rule: the call goes to the default implementation
             * only when the code is unhandled.
             */
            public IBinder getServiceBinder17() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    if (!this.remote.transact(17, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceBinder17();
                    }
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void addService(Bundle service, IBinder binder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
                    // A 1 marker followed by the Bundle's contents, or a lone 0, lets the receiver
                    // rebuild null as null. The binder is written after the Bundle, and the reader
                    // must use the same order.
                    if (service != null) {
                        _data.writeInt(1);
                        service.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(binder);
                    // Code 19. There is no return value, so readException alone brings remote
                    // failures back to the caller.
                    if (this.remote.transact(19, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().addService(service, binder);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the static fallback implementation, which may be null.
         */
        public static IServiceManager2 getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static IServiceManager2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ftpos.apiservice.aidl.IServiceManager");
            // A binder living in this process returns its local object and skips parceling. A
            // remote binder, or a local object of another type, is wrapped in a Proxy.
            if (iin == null || !(iin instanceof IServiceManager2)) {
                return new Proxy(obj);
            }
            return (IServiceManager2) iin;
        }
    }
}

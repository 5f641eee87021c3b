/*
 * Binder client for the API service's device-configuration call. asInterface hands back the local
 * object when the binder lives in this process, and otherwise wraps the binder in Proxy. Proxy
 * writes the descriptor token and the JSON string, sends transaction code 1, rethrows any
 * exception the service wrote, and reads back an int result.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client-side contract for the API service's device configuration. */
public interface DeviceConfigService extends IInterface {
    String DESCRIPTOR = "com.ftpos.apiservice.aidl.DeviceConfigService";

    int setDeviceConfig(String jsonConfig) throws RemoteException;

    abstract class Stub extends Binder implements DeviceConfigService {
        public static DeviceConfigService asInterface(IBinder binder) {
            // A null binder, as before the service connects, gives null rather than a proxy, so
            // callers must check the result.
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            return iin instanceof DeviceConfigService ? (DeviceConfigService) iin : new Proxy(binder);
        }

        private static class Proxy implements DeviceConfigService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public int setDeviceConfig(String jsonConfig) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(jsonConfig);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

package gedi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The caller's entry: binds the terminal's services. */
public class ServiceLocator {
    private static volatile IServiceManager2 serviceManager;

    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            serviceManager = IServiceManager2.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceManager = null;
        }
    };

    /** The API service's manager; null until connected. */
    public static IServiceManager2 getServiceManager() {
        return serviceManager;
    }

    /** Binds the API service and the system API service. */
    public static void bind(Context context) {
        Intent intent = new Intent("com.ftpos.apiservice.aidl.IServiceManager").setPackage("com.ftpos.apiservice");
        context.getApplicationContext().bindService(intent, CONNECTION, Context.BIND_AUTO_CREATE);
        ServiceManagerClient.getInstance(context);
    }

    public static ScreenControl getScreenControl(Context context) {
        return ScreenFlagManager.getInstance(context);
    }

    public static LegacyManager getLegacyManager(Context context) {
        return LegacyManager.getInstance(context);
    }

    /** The terminal's key-management driver and the caller's PIN keyboard are the caller's to hand in. */
    public static br.com.gertec.gedi.h getKeyManager(Context context, KmsDriver driver, KeyProvider keyProvider) {
        return new KeyManagerImpl(driver, keyProvider, context);
    }
}

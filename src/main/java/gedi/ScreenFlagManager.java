/*
 * Singleton that turns four booleans into a bit mask and sends it to the screen service, reached
 * through the service manager's code-7 binder.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;

public class ScreenFlagManager implements ScreenControl {
    private static ScreenFlagManager instance;

    private ScreenFlagManager() {
    }

    protected static ScreenFlagManager getInstance(Context context) {
        synchronized (ScreenFlagManager.class) {
            if (instance == null) {
                instance = new ScreenFlagManager();
            }
            return instance;
        }
    }

    @Override
    public int applyFlags(boolean flag8, boolean flag1, boolean flag4, boolean flag2) throws RemoteException {
        IServiceManager2 serviceManager = ServiceLocator.getServiceManager();
        // A missing service manager and a missing screen service return different negative codes.
        if (serviceManager == null) {
            return -536674303;
        }
        ScreenService screenService = ScreenService.Stub.asInterface(serviceManager.getServiceBinder7());
        if (screenService == null) {
            return -536674300;
        }
        // Each flag sets the bit its name ends in. For example, flag8 and flag4 true with the
        // others false gives 8 | 4 = 12.
        int flags = 0;
        if (flag8) {
            flags = 8;
        }
        if (flag1) {
            flags |= 1;
        }
        if (flag4) {
            flags |= 4;
        }
        if (flag2) {
            flags |= 2;
        }
        return screenService.setFlags(flags);
    }
}

package gedi;

import android.content.Context;
import android.os.RemoteException;

public class ScreenFlagManager implements ScreenControl {
    private static ScreenFlagManager instance;

    private ScreenFlagManager() {
    }

    protected static ScreenFlagManager getInstance(Context context) {
        ScreenFlagManager screenFlagManager;
        synchronized (ScreenFlagManager.class) {
            if (instance == null) {
                instance = new ScreenFlagManager();
            }
            screenFlagManager = instance;
        }
        return screenFlagManager;
    }

    @Override
    public int applyFlags(boolean flag8, boolean flag1, boolean flag4, boolean flag2) throws RemoteException {
        IServiceManager2 serviceManager = ServiceLocator.getServiceManager();
        if (serviceManager == null) {
            return -536674303;
        }
        ScreenService screenService = ScreenService.Stub.asInterface(serviceManager.getServiceBinder7());
        if (screenService == null) {
            return -536674300;
        }
        int i = 0;
        if (flag8) {
            i = 8;
        }
        if (flag1) {
            i |= 1;
        }
        if (flag4) {
            i |= 4;
        }
        if (flag2) {
            i |= 2;
        }
        return screenService.setFlags(i);
    }
}

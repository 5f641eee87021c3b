package gedi;

import android.content.Context;

public class LegacyManager implements ManagerBase {
    private static LegacyManager instance;

    private LegacyManager() {
    }

    protected static LegacyManager getInstance(Context context) {
        LegacyManager legacyManager;
        synchronized (LegacyManager.class) {
            if (instance == null) {
                instance = new LegacyManager();
            }
            legacyManager = instance;
        }
        return legacyManager;
    }
}

/*
 * Lazily creates one shared instance under the class lock. The Context argument is not used, and
 * the object holds no state.
 */
package gedi;

import android.content.Context;

public class LegacyManager implements ManagerBase {
    private static LegacyManager instance;

    private LegacyManager() {
    }

    protected static LegacyManager getInstance(Context context) {
        synchronized (LegacyManager.class) {
            if (instance == null) {
                instance = new LegacyManager();
            }
            return instance;
        }
    }
}

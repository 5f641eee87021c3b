/*
 * What ServiceLocator.getScreenControl returns: one call taking four boolean flags and returning
 * an int.
 */
package gedi;

import android.os.RemoteException;

public interface ScreenControl {
    int applyFlags(boolean flag8, boolean flag1, boolean flag4, boolean flag2) throws RemoteException;
}

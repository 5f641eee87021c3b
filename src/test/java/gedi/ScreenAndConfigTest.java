/*
 * Checks the screen-flag control, device configuration and ADB key against the shared terminal. It
 * also checks how screen calls fail after the API service is rebound to null or to a plain Binder.
 */
package gedi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.junit.Test;

public class ScreenAndConfigTest extends TerminalTest {
    /** Binds the API service's Intent to another binder, as a terminal that lacks a service. */
    private void rebindApiService(IBinder binder) {
        // Robolectric returns the given binder when this Intent is bound. Rebinding and then
        // idling the main looper delivers the connection before the next call.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.ftpos.apiservice.aidl.IServiceManager").setPackage("com.ftpos.apiservice"),
                new ComponentName("com.ftpos.apiservice", "ApiService"), binder);
        ServiceLocator.bind(app);
        idle();
    }

    @Test
    public void applyFlagsSendsTheCombinedFlags() throws Exception {
        ScreenControl screen = ServiceLocator.getScreenControl(app);
        // The two calls set separate bits, 12 and 3, and each call replaces the flags from the one
        // before.
        assertEquals(0, screen.applyFlags(true, false, true, false));
        assertEquals(12, TERMINAL.screen.flags);
        assertEquals(0, screen.applyFlags(false, true, false, true));
        assertEquals(3, TERMINAL.screen.flags);
    }

    @Test
    public void applyFlagsTellsANotBoundServiceFromAMissingScreen() throws Exception {
        ScreenControl screen = ServiceLocator.getScreenControl(app);
        // A null binder and a plain Binder give different error codes, so the control can tell a
        // service that is not bound from one that has no screen.
        rebindApiService(null);
        assertEquals(-536674303, screen.applyFlags(true, true, true, true));
        rebindApiService(new Binder());
        assertEquals(-536674300, screen.applyFlags(true, true, true, true));
    }

    @Test
    public void deviceConfigReachesTheTerminal() throws Exception {
        PackageManager packageManager = PackageManagerImpl.getInstance(app);
        assertEquals(0, packageManager.setDeviceConfig("{\"volume\":3}"));
        assertEquals(3, TERMINAL.deviceConfig.config.getInt("volume"));
        // An empty configuration string is refused with 1 instead of 0.
        assertEquals(1, packageManager.setDeviceConfig(""));
    }

    @Test
    public void privateAdbKeyReachesTheTerminal() throws Exception {
        assertEquals(0, PackageManagerImpl.getInstance(app).setPrivateAdbKey("adb-key-1"));
        assertEquals("adb-key-1", TERMINAL.system.adbKey);
    }
}

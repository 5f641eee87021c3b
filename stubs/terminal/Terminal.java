// Stand-in for the point-of-sale terminal's services, which these machines lack. Not part of the
// library: it lives on the test class path only.
package terminal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/** The terminal: its two service roots and the folder standing for its file system. */
public final class Terminal {
    public final PrinterService printer = new PrinterService();
    public final PsamService psam = new PsamService();
    public final RtcService rtc = new RtcService();
    public final BuzzerService buzzer = new BuzzerService();
    public final CryptoService crypto = new CryptoService();
    public final ScreenService screen = new ScreenService();
    public final DeviceConfigService deviceConfig = new DeviceConfigService();
    public final SystemService system;
    public final ApiService apiService = new ApiService(this);
    public final SystemApiService systemApi = new SystemApiService(this);

    public Terminal(File fileSystem) {
        this.system = new SystemService(fileSystem);
    }

    /** Answers the app's binds of the two service Intents with this terminal's roots. */
    public void bindTo(Application application) {
        ShadowApplication shadow = Shadows.shadowOf(application);
        shadow.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.ftpos.apiservice.aidl.IServiceManager").setPackage("com.ftpos.apiservice"),
                new ComponentName("com.ftpos.apiservice", "ApiService"), apiService);
        shadow.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.ft.possystemapi.server.IServiceManager").setPackage("com.ft.possystemapi"),
                new ComponentName("com.ft.possystemapi", "SystemApiService"), systemApi);
    }
}

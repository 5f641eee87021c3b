// Example: how a point-of-sale app calls the library. It runs under Robolectric (the Android host)
// with the terminal's stand-in from stubs/ answering; it is no test. Run: mvn -B -Pexample test
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_MODE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_OP;
import br.com.gertec.gedi.h;
import br.com.gertec.gedi.structs.GEDI_KMS_st_Data;
import br.com.gertec.gedi.structs.GEDI_KMS_st_SaveKey;
import gedi.HexUtils;
import gedi.IBuzzer;
import gedi.IPrinter;
import gedi.IRtc;
import gedi.IServiceManager;
import gedi.ServiceLocator;
import terminal.Terminal;
import terminal.TerminalKms;

@RunWith(RobolectricTestRunner.class)
public class PosExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the terminal's stand-in answers the two service Intents.
        Terminal terminal = new Terminal(Files.createTempDirectory("terminal").toFile());
        terminal.bindTo(app);

        ServiceLocator.bind(app);
        shadowOf(Looper.getMainLooper()).idle();

        // The system API's service manager hands out the printer and the clock; the host gives its binder.
        IServiceManager system = IServiceManager.Stub.asInterface(terminal.systemApi);
        IPrinter printer = IPrinter.Stub.asInterface(system.getPrinterService());
        System.out.println("printBitmap: " + printer.printBitmap(Bitmap.createBitmap(384, 48, Bitmap.Config.ARGB_8888)));
        System.out.println("feedPaper: " + printer.feedPaper(4));
        System.out.println("cutPaper: " + printer.cutPaper());

        IRtc rtc = IRtc.Stub.asInterface(system.getRtcService());
        byte[] time = new byte[6];
        System.out.println("readTime: " + rtc.readTime(time) + ", BCD yyMMddHHmmss " + HexUtils.toHex(time));

        IBuzzer buzzer = IBuzzer.Stub.asInterface(ServiceLocator.getServiceManager().getServiceBinder2());
        System.out.println("beep: " + buzzer.beep(0, 0, 1, 200));

        System.out.println("applyFlags: " + ServiceLocator.getScreenControl(app).applyFlags(true, false, false, true));

        // The terminal's key-management driver is handed in; this app has no PIN keyboard.
        h keys = ServiceLocator.getKeyManager(app, new TerminalKms(), () -> null);
        GEDI_KMS_st_SaveKey key = new GEDI_KMS_st_SaveKey();
        key.eKeyType = GEDI_KMS_e_KEYTYPE.TDES;
        key.eKeyPurpose = GEDI_KMS_e_KEYPURPOSE.DATA;
        key.uiKeyIndex = 1;
        key.abKey = "0123456789ABCDEF".getBytes();
        keys.a(key);
        System.out.println("saved TDES key, KCV: " + HexUtils.toHex(keys.KCVGet(key.eKeyType, key.eKeyPurpose, 1)));

        GEDI_KMS_st_Data data = new GEDI_KMS_st_Data();
        data.eKeyType = GEDI_KMS_e_KEYTYPE.TDES;
        data.eMode = GEDI_KMS_e_MODE.ECB;
        data.eOperation = GEDI_KMS_e_OP.ENCRYPT;
        data.uiKeyIndex = 1;
        data.abInput = "BLOCK-01".getBytes();
        System.out.println("EncryptData: " + HexUtils.toHex(keys.EncryptData(data).abOutput));
    }
}

/*
 * Exercises the PSAM reader, clock, buzzer and crypto binders, and the two service managers that
 * hand them out, through their Stub.asInterface proxies, so every argument and result crosses a
 * Parcel. Counters on the shared terminal, such as resets and beeps, are read before a call and
 * compared as deltas, because earlier tests may already have changed them.
 */
package gedi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;

import org.junit.Test;

import java.util.Calendar;

import terminal.CryptoService;

public class DeviceServicesTest extends TerminalTest {
    @Test
    public void psamReadsInfoResetsAndTransceives() throws Exception {
        IPsamReader psam = IPsamReader.Stub.asInterface(systemServices().getPsamService());
        // Reads the slot-1 reset count first, so the check still holds if slot 1 was reset
        // earlier.
        int resets = TERMINAL.psam.resets[1];
        assertEquals(0, psam.reset(1));
        assertEquals(resets + 1, TERMINAL.psam.resets[1]);

        ByteDataParcel atr = new ByteDataParcel();
        assertEquals(0, psam.readInfo(1, atr));
        assertArrayEquals(TERMINAL.psam.atr(1), atr.getData());

        ByteDataParcel info = new ByteDataParcel();
        assertEquals(0, psam.getInfo(7, info));
        assertEquals(7, info.getData()[0]);

        // For this command the terminal answers with its two data bytes 3F 00 and then 90 00, four
        // bytes in all, and leaves the other four bytes of the 8-byte buffer at zero.
        byte[] apdu = {0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x3F, 0x00};
        byte[] response = new byte[8];
        int[] responseLength = new int[1];
        assertEquals(0, psam.transceive(1, apdu, apdu.length, response, responseLength));
        assertEquals(4, responseLength[0]);
        assertArrayEquals(new byte[]{0x3F, 0x00, (byte) 0x90, 0x00, 0, 0, 0, 0}, response);
    }

    @Test
    public void clockReadsTheYearAsBcd() throws Exception {
        IRtc rtc = IRtc.Stub.asInterface(systemServices().getRtcService());
        byte[] time = new byte[6];
        assertEquals(0, rtc.readTime(time));
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) % 100;
        int month = now.get(Calendar.MONTH) + 1;
        // Packed BCD puts the tens digit in the high nibble. A two-digit year of 25 becomes (2 <<
        // 4) | 5 = 0x25 = 37. The comparison widens the signed byte, so a BCD value above 0x7F
        // would not match.
        assertEquals((year / 10) << 4 | year % 10, time[0]);
        assertEquals((month / 10) << 4 | month % 10, time[1]);
    }

    @Test
    public void buzzerBeepsAndCountsThem() throws Exception {
        IBuzzer buzzer = IBuzzer.Stub.asInterface(ServiceLocator.getServiceManager().getServiceBinder2());
        // The buzzer's status for type 9 is how many type-9 beeps are recorded. The newest
        // recorded entry holds the beep's four arguments in call order.
        int beeps = buzzer.getBuzzerStatus(9);
        assertEquals(0, buzzer.beep(9, 0, 2, 100));
        assertEquals(beeps + 1, buzzer.getBuzzerStatus(9));
        assertArrayEquals(new int[]{9, 0, 2, 100}, TERMINAL.buzzer.beeps.get(TERMINAL.buzzer.beeps.size() - 1));
    }

    @Test
    public void cryptoFillsTheOutput() throws Exception {
        ICrypto2 crypto = ICrypto2.Stub.asInterface(ServiceLocator.getServiceManager().getServiceBinder3());
        ByteDataParcel out = new ByteDataParcel();
        assertEquals(0, crypto.processCrypto(5, out));
        assertArrayEquals(CryptoService.output(5), out.getData());
    }

    @Test
    public void systemServiceManagerHandsOutDeviceBinders() throws Exception {
        IServiceManager manager = systemServices();
        assertSame(TERMINAL.printer, manager.getPrinterService());
        assertSame(TERMINAL.psam, manager.getPsamService());
        assertSame(TERMINAL.rtc, manager.getRtcService());
        // The terminal registers no card or security binder, so these getters return null and do
        // not throw.
        assertNull(manager.getCardService());
        assertNull(manager.getSecurityService());
    }

    @Test
    public void apiServiceManagerHandsOutBindersAndAddsServices() throws Exception {
        IServiceManager2 manager = ServiceLocator.getServiceManager();
        // Binders 7 and 16 are the screen and device-config binders. Binder 10 has nothing
        // registered and comes back null.
        assertSame(TERMINAL.screen, manager.getServiceBinder7());
        assertSame(TERMINAL.deviceConfig, manager.getServiceBinder16());
        assertNull(manager.getServiceBinder10());

        Binder service = new Binder();
        Bundle bundle = new Bundle();
        bundle.putString("name", "loyalty");
        // The service is stored under the bundle's "name" value, so adding a second service with
        // the same name would replace the first.
        manager.addService(bundle, service);
        assertSame(service, TERMINAL.apiService.addedServices.get("loyalty"));
    }
}

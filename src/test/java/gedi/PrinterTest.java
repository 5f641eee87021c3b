/*
 * Drives the printer binder through its proxy and checks the effects on the shared terminal's
 * printer: status and version queries, density and spacing settings, and bitmap, raw and data
 * printing followed by a feed and a cut. Job, feed, cut and data-line counts are read before
 * printing and compared as offsets, because earlier tests on the same printer may already have
 * printed.
 */
package gedi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import org.junit.Test;

import terminal.PrinterService;

public class PrinterTest extends TerminalTest {
    private static IPrinter printer() throws RemoteException {
        return IPrinter.Stub.asInterface(systemServices().getPrinterService());
    }

    @Test
    public void queriesAnswerStatusVersionAndDensity() throws Exception {
        IPrinter printer = printer();
        assertEquals(0, printer.getStatus());
        assertEquals(PrinterService.VERSION, printer.getVersion());
        // The density is the printer's current gray level, which setGrayLevel in another test may
        // have changed.
        assertEquals(TERMINAL.printer.grayLevel, printer.getDensity());
    }

    @Test
    public void settingsReachThePrinter() throws Exception {
        IPrinter printer = printer();
        assertEquals(0, printer.setGrayLevel(5));
        assertEquals(5, printer.getDensity());
        assertEquals(0, printer.setSpacing(24, 2));
        assertEquals(24, TERMINAL.printer.lineSpacing);
        assertEquals(2, TERMINAL.printer.charSpacing);
    }

    @Test
    public void printsBitmapsRawBytesAndDataThenFeedsAndCuts() throws Exception {
        IPrinter printer = printer();
        PrinterService state = TERMINAL.printer;
        int jobs = state.jobs.size();
        int fed = state.linesFed;
        int cuts = state.cuts;

        // Each print adds one job string that names its kind and size, with the option bundle's
        // keys in brackets.
        assertEquals(0, printer.printBitmap(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)));
        Bundle options = new Bundle();
        options.putInt("align", 1);
        assertEquals(0, printer.printBitmapWithOptions(Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888), options));
        Bundle extras = new Bundle();
        extras.putString("font", "mono");
        assertEquals(0, printer.printRaw(new byte[]{0x1B, 0x40, 0x41}, extras));
        // printData(2, ...) fills two slots with the next data line numbers after the current
        // count and leaves the third slot at 0.
        int line = state.dataLines;
        int[] lineNumbers = new int[3];
        assertEquals(0, printer.printData(2, lineNumbers));
        assertArrayEquals(new int[]{line + 1, line + 2, 0}, lineNumbers);
        assertEquals(0, printer.feedPaper(3));
        assertEquals(0, printer.cutPaper());

        assertEquals("bitmap 8x4", state.jobs.get(jobs));
        assertEquals("bitmap 16x2 [align]", state.jobs.get(jobs + 1));
        assertEquals("raw 3 bytes [font]", state.jobs.get(jobs + 2));
        assertEquals(fed + 3, state.linesFed);
        assertEquals(cuts + 1, state.cuts);

        PrintStatus status = new PrintStatus();
        // The status is filled through the binder call. Its count covers every job on the shared
        // printer, not only this test's.
        assertEquals(0, printer.printWithParams(status));
        assertEquals(Boolean.TRUE, status.getReady());
        assertEquals(state.jobs.size(), status.getCount());
    }
}

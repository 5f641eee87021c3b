// Stand-in for the terminal's printer service, which these machines lack.
package terminal;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Keeps the settings and what was printed, fed and cut. */
public class PrinterService extends Binder {
    public static final int VERSION = 0x0100;
    public int grayLevel = 3;
    public int lineSpacing;
    public int charSpacing;
    public int linesFed;
    public int cuts;
    public int dataLines;
    /** One entry a job: "bitmap WxH", "raw N bytes [keys]" or "data N". */
    public final List<String> jobs = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return false;
        }
        data.enforceInterface("com.ftpos.apiservice.aidl.printer.IPrinter");
        int result = 0;
        switch (code) {
            case 1: // getStatus: 0, the printer is ready
                break;
            case 2:
                result = VERSION;
                break;
            case 3: // getDensity: the gray level it prints with
                result = grayLevel;
                break;
            case 4:
                grayLevel = data.readInt();
                break;
            case 7:
                lineSpacing = data.readInt();
                charSpacing = data.readInt();
                break;
            case 8:
                linesFed += data.readInt();
                break;
            case 10:
            case 26:
                Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                Bundle options = code == 26 && data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (bitmap == null) {
                    result = -1;
                } else {
                    jobs.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + keys(options));
                }
                break;
            case 15: // printWithParams: the result, then a PrintStatus from the state
                reply.writeNoException();
                reply.writeInt(0);
                reply.writeInt(1);
                reply.writeValue(Boolean.TRUE);
                reply.writeInt(0);
                reply.writeInt(linesFed);
                reply.writeInt(jobs.size());
                return true;
            case 16: // printData: prints count rows; the out array gets each row's line number
                int count = data.readInt();
                int length = data.readInt();
                jobs.add("data " + count);
                int[] lineNumbers = new int[Math.max(length, 0)];
                for (int i = 0; i < Math.min(count, lineNumbers.length); i++) {
                    lineNumbers[i] = dataLines + i + 1;
                }
                dataLines += count;
                reply.writeNoException();
                reply.writeInt(0);
                reply.writeIntArray(length < 0 ? null : lineNumbers);
                return true;
            case 19:
                byte[] raw = data.createByteArray();
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (raw == null) {
                    result = -1;
                } else {
                    jobs.add("raw " + raw.length + " bytes" + keys(extras));
                }
                break;
            case 23:
                cuts++;
                break;
            default:
                return false;
        }
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }

    private static String keys(Bundle bundle) {
        return bundle == null ? "" : " " + new TreeSet<>(bundle.keySet());
    }
}

// Stand-in for the terminal's real-time clock service, which these machines lack.
package terminal;

import android.os.Binder;
import android.os.Parcel;

import java.util.Calendar;

/** Reads the machine's clock as BCD bytes: year (two digits), month, day, hour, minute, second. */
public class RtcService extends Binder {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        data.enforceInterface("com.ftpos.apiservice.aidl.rtc.IRTC");
        byte[] buffer = new byte[Math.max(data.readInt(), 0)];
        Calendar now = Calendar.getInstance();
        int[] fields = {now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        int result = buffer.length < fields.length ? -1 : 0;
        for (int i = 0; i < Math.min(fields.length, buffer.length); i++) {
            buffer[i] = (byte) ((fields[i] / 10) << 4 | fields[i] % 10);
        }
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(buffer);
        return true;
    }
}

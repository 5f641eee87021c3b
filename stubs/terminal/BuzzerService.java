// Stand-in for the terminal's buzzer service, which these machines lack.
package terminal;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** Keeps each beep as {type, end condition, count, duration}; the status of a type is its beep count. */
public class BuzzerService extends Binder {
    public final List<int[]> beeps = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1 && code != 2) {
            return false;
        }
        data.enforceInterface("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
        int result = 0;
        if (code == 1) {
            int type = data.readInt();
            for (int[] beep : beeps) {
                if (beep[0] == type) {
                    result++;
                }
            }
        } else {
            beeps.add(new int[]{data.readInt(), data.readInt(), data.readInt(), data.readInt()});
        }
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}

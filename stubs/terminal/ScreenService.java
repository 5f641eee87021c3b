// Stand-in for the terminal's screen service, which these machines lack.
package terminal;

import android.os.Binder;
import android.os.Parcel;

/** Keeps the flags that were set. */
public class ScreenService extends Binder {
    public int flags = -1;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int f) {
        if (code != 1) {
            return false;
        }
        data.enforceInterface("com.ftpos.apiservice.aidl.ScreenService");
        flags = data.readInt();
        reply.writeNoException();
        reply.writeInt(0);
        return true;
    }
}

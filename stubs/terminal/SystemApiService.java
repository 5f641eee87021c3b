// Stand-in for the terminal's system API root, which these machines lack. It has no installer,
// card, launcher or security service.
package terminal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/** Hands out the printer, PSAM, RTC and system binders. */
public class SystemApiService extends Binder {
    private final Terminal terminal;

    SystemApiService(Terminal terminal) {
        this.terminal = terminal;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return false;
        }
        data.enforceInterface("com.ft.possystemapi.server.IServiceManager");
        IBinder binder = null;
        switch (code) {
            case 2:
                binder = terminal.printer;
                break;
            case 3:
                binder = terminal.psam;
                break;
            case 4:
                binder = terminal.rtc;
                break;
            case 7:
                binder = terminal.system;
                break;
        }
        reply.writeNoException();
        reply.writeStrongBinder(binder);
        return true;
    }
}

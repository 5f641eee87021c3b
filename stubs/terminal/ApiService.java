// Stand-in for the terminal's API service root, which these machines lack.
package terminal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/** Hands out the screen, device-config, buzzer and crypto binders; keeps added services. */
public class ApiService extends Binder {
    static final String DESCRIPTOR = "com.ftpos.apiservice.aidl.IServiceManager";
    public final Map<String, IBinder> addedServices = new HashMap<>();
    private final Terminal terminal;

    ApiService(Terminal terminal) {
        this.terminal = terminal;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return false;
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 19) {
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
            addedServices.put(bundle.getString("name"), data.readStrongBinder());
            reply.writeNoException();
            return true;
        }
        IBinder binder = null;
        switch (code) {
            case 2:
                binder = terminal.buzzer;
                break;
            case 3:
                binder = terminal.crypto;
                break;
            case 7:
                binder = terminal.screen;
                break;
            case 16:
                binder = terminal.deviceConfig;
                break;
        }
        reply.writeNoException();
        reply.writeStrongBinder(binder);
        return true;
    }
}

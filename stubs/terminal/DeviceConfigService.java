// Stand-in for the terminal's device-configuration service, which these machines lack.
package terminal;

import android.os.Binder;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the configuration that was set, merged key by key; text that is no JSON object is refused. */
public class DeviceConfigService extends Binder {
    public static final int BAD_CONFIG = -2;
    public final JSONObject config = new JSONObject();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        data.enforceInterface("com.ftpos.apiservice.aidl.DeviceConfigService");
        int result = 0;
        try {
            JSONObject update = new JSONObject(data.readString());
            for (String key : update.keySet()) {
                config.put(key, update.get(key));
            }
        } catch (JSONException | NullPointerException e) {
            result = BAD_CONFIG;
        }
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}

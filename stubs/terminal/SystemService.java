// Stand-in for the terminal's system service (files and the ADB key), which these machines lack.
package terminal;

import android.os.Binder;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Files come from a local folder that stands for the terminal's file system. */
public class SystemService extends Binder {
    public final File root;
    public String adbKey;

    SystemService(File root) {
        this.root = root;
    }

    /** The local file that stands for a path on the terminal. */
    public File file(String terminalPath) {
        return new File(root, terminalPath);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1 && code != 2 && code != 4) {
            return false;
        }
        data.enforceInterface("com.ft.possystemapi.server.SystemClient");
        String argument = data.readString();
        reply.writeNoException();
        if (code == 1) {
            reply.writeInt(argument != null && file(argument).isFile() ? 1 : 0);
        } else if (code == 2) {
            byte[] bytes = null;
            try {
                bytes = Files.readAllBytes(file(argument).toPath());
            } catch (IOException | NullPointerException e) {
                // a file that can't be read answers null
            }
            reply.writeByteArray(bytes);
        } else {
            boolean valid = argument != null && !argument.isEmpty();
            if (valid) {
                adbKey = argument;
            }
            reply.writeInt(valid ? 0 : -1);
        }
        return true;
    }
}

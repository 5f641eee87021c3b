// Stand-in for the terminal's PSAM card reader service, which these machines lack.
package terminal;

import android.os.Binder;
import android.os.Parcel;

import java.util.Arrays;

/** Two PSAM slots, each with an ATR and a reset count. */
public class PsamService extends Binder {
    public static final int SLOTS = 2;
    public final int[] resets = new int[SLOTS];

    /** The card's answer to reset: its historical byte counts the slot's resets. */
    public byte[] atr(int slot) {
        return new byte[]{0x3B, 0x02, 0x14, (byte) slot, (byte) resets[slot]};
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return false;
        }
        data.enforceInterface("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
        switch (code) {
            case 1: // readInfo(slot): the slot's ATR
                writeBytes(reply, slotAtr(data.readInt()));
                return true;
            case 2: { // reset(slot)
                int slot = data.readInt();
                if (known(slot)) {
                    resets[slot]++;
                }
                reply.writeNoException();
                reply.writeInt(known(slot) ? 0 : -1);
                return true;
            }
            case 4: // getInfo(level): the level, the slot count and each slot's resets
                int level = data.readInt();
                byte[] info = new byte[2 + SLOTS];
                info[0] = (byte) level;
                info[1] = SLOTS;
                for (int i = 0; i < SLOTS; i++) {
                    info[2 + i] = (byte) resets[i];
                }
                writeBytes(reply, info);
                return true;
            case 6:
                transceive(data, reply);
                return true;
            default:
                return false;
        }
    }

    private static boolean known(int slot) {
        return slot >= 0 && slot < SLOTS;
    }

    private byte[] slotAtr(int slot) {
        return known(slot) ? atr(slot) : null;
    }

    /** Result, marker and a ByteDataParcel's bytes; -1 and no data when bytes is null. */
    private static void writeBytes(Parcel reply, byte[] bytes) {
        reply.writeNoException();
        reply.writeInt(bytes == null ? -1 : 0);
        reply.writeInt(bytes == null ? 0 : 1);
        if (bytes != null) {
            reply.writeByteArray(bytes);
        }
    }

    /** Answers a command APDU (CLA INS P1 P2 [Lc data]) with its data field and 90 00. */
    private void transceive(Parcel data, Parcel reply) {
        int slot = data.readInt();
        byte[] command = data.createByteArray();
        int length = data.readInt();
        byte[] response = new byte[Math.max(data.readInt(), 0)];
        int[] responseLength = new int[Math.max(data.readInt(), 0)];
        byte[] apdu = command == null ? null : Arrays.copyOf(command, Math.min(length, command.length));
        int result = -1;
        if (known(slot) && apdu != null && apdu.length >= 4) {
            int dataLength = apdu.length > 5 ? Math.min(apdu[4] & 0xFF, apdu.length - 5) : 0;
            int answerLength = dataLength + 2;
            if (answerLength <= response.length && responseLength.length > 0) {
                System.arraycopy(apdu, 5, response, 0, dataLength);
                response[dataLength] = (byte) 0x90;
                response[dataLength + 1] = 0x00;
                responseLength[0] = answerLength;
                result = 0;
            }
        }
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(response);
        reply.writeIntArray(responseLength);
    }
}

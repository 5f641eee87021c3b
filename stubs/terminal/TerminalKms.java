// Stand-in for the terminal's key-management driver, which these machines lack. DUKPT keys
// encipher with the stored key itself; no session keys are derived from the KSN.
package terminal;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import gedi.KmsDriver;
import gedi.OutputBuffer;
import gedi.PinCallback;

/** Keys by (selected group name, group, index), each with its length code; the PIN callback. */
public class TerminalKms implements KmsDriver {
    public static final int NOT_FOUND = -1;
    public static final int BAD_REQUEST = -2;
    private static final String GROUP_PREFIX = "ABECS_KEY_GROUP_";

    private static final class Key {
        final int lengthCode;
        final byte[] value;
        byte[] ksn;

        Key(int lengthCode, byte[] value) {
            this.lengthCode = lengthCode;
            this.value = value;
        }
    }

    private final Map<String, Key> keys = new HashMap<>();
    private String selectedGroup;
    private PinCallback pinCallback;
    /** What the last buildPinBlock was given: ten key codes, then k, m, l, n. */
    public int[] pinBlockValues;

    private String slot(int group, int index) {
        return selectedGroup + "/" + group + "/" + index;
    }

    @Override
    public int selectGroup(String groupName) {
        if (groupName == null || !groupName.startsWith(GROUP_PREFIX)) {
            return BAD_REQUEST;
        }
        selectedGroup = groupName;
        return 0;
    }

    @Override
    public int resetKeys() {
        keys.keySet().removeIf(slot -> slot.startsWith(selectedGroup + "/"));
        return 0;
    }

    @Override
    public int saveKey(int group, int index, int lengthCode, int mode, int flags, byte[] key, int keyLength, byte[] ext) {
        if (key == null || keyLength > key.length) {
            return BAD_REQUEST;
        }
        keys.put(slot(group, index), new Key(lengthCode, Arrays.copyOf(key, keyLength)));
        return 0;
    }

    @Override
    public int saveDukptKey(int group, int index, int lengthCode, int mode, int flags, byte[] key, byte[] ksn, OutputBuffer ksnOut) {
        if (key == null || ksn == null || ksn.length < 3) {
            return BAD_REQUEST;
        }
        Key saved = new Key(lengthCode, key.clone());
        saved.ksn = ksn.clone();
        keys.put(slot(group, index), saved);
        ksnOut.write(saved.ksn, 0, saved.ksn.length);
        return 0;
    }

    @Override
    public int checkKey(int group, int lengthCode, int index) {
        Key key = keys.get(slot(group, index));
        return key != null && key.lengthCode == lengthCode ? 0 : NOT_FOUND;
    }

    @Override
    public int readKcv(int group, int index, OutputBuffer kcvOut) {
        Key key = keys.get(slot(group, index));
        if (key == null) {
            return NOT_FOUND;
        }
        byte[] block = cipher(key, Cipher.ENCRYPT_MODE, 1, null, new byte[key.lengthCode == 2 ? 8 : 16]);
        if (block == null) {
            return BAD_REQUEST;
        }
        kcvOut.write(block, 0, 3);
        return 0;
    }

    @Override
    public int readAesKcv(int group, int index, int flag, OutputBuffer kcvOut) {
        Key key = keys.get(slot(group, index));
        if (key != null && (key.lengthCode < 4 || key.lengthCode > 6)) {
            return BAD_REQUEST;
        }
        return readKcv(group, index, kcvOut);
    }

    @Override
    public int readKsn(int group, int index, OutputBuffer ksnOut) {
        Key key = keys.get(slot(group, index));
        if (key == null || key.ksn == null) {
            return NOT_FOUND;
        }
        ksnOut.write(key.ksn, 0, key.ksn.length);
        return 0;
    }

    /** Advances the KSN's 21-bit transaction counter. */
    @Override
    public int finishDukpt(int group, int index) {
        Key key = keys.get(slot(group, index));
        if (key == null || key.ksn == null) {
            return NOT_FOUND;
        }
        byte[] ksn = key.ksn;
        int n = ksn.length;
        // Unlike ANSI X9.24 TDES DUKPT, which skips counter values with more than ten one bits,
        // this stub adds one to the 21 low bits of the KSN's last three bytes and keeps the top
        // three bits of the first of them. For example, last bytes E0 00 FF give the counter 0xFF
        // plus one, 0x100, so they become E0 01 00. A counter of 0x1FFFFF wraps to zero.
        int counter = ((ksn[n - 3] & 0x1F) << 16 | (ksn[n - 2] & 0xFF) << 8 | ksn[n - 1] & 0xFF) + 1;
        ksn[n - 3] = (byte) (ksn[n - 3] & 0xE0 | counter >> 16 & 0x1F);
        ksn[n - 2] = (byte) (counter >> 8);
        ksn[n - 1] = (byte) counter;
        return 0;
    }

    @Override
    public int encryptData(int group, int index, int keyType, int mode, byte[] icv, int icvLength, byte[] input, int inputLength, int modeFlag, OutputBuffer out) {
        return process(Cipher.ENCRYPT_MODE, group, index, keyType, mode, icv, icvLength, input, inputLength, out);
    }

    @Override
    public int decryptData(int group, int index, int keyType, int mode, byte[] icv, int icvLength, byte[] input, int inputLength, int modeFlag, OutputBuffer out) {
        return process(Cipher.DECRYPT_MODE, group, index, keyType, mode, icv, icvLength, input, inputLength, out);
    }

    /** keyType 1 DES, 2 TDES, 4 AES; mode 1 ECB, 2 CBC with the ICV. */
    private int process(int direction, int group, int index, int keyType, int mode, byte[] icv, int icvLength, byte[] input, int inputLength, OutputBuffer out) {
        Key key = keys.get(slot(group, index));
        if (key == null) {
            return NOT_FOUND;
        }
        boolean aesKey = key.lengthCode >= 4 && key.lengthCode <= 6;
        if ((keyType == 4) != aesKey || keyType == 1 && key.value.length != 8 || input == null || inputLength > input.length) {
            return BAD_REQUEST;
        }
        byte[] result = cipher(key, direction, mode, icv == null ? null : Arrays.copyOf(icv, icvLength),
                Arrays.copyOf(input, inputLength));
        if (result == null) {
            return BAD_REQUEST;
        }
        out.write(result, 0, result.length);
        return 0;
    }

    /** The key's cipher without padding; null where the key, mode, ICV or input length don't fit. */
    private static byte[] cipher(Key key, int direction, int mode, byte[] icv, byte[] input) {
        String algorithm = key.lengthCode >= 4 && key.lengthCode <= 6 ? "AES"
                : key.value.length == 8 ? "DES" : "DESede";
        byte[] value = key.value;
        if (algorithm.equals("DESede") && value.length == 16) {
            value = Arrays.copyOf(key.value, 24);
            System.arraycopy(key.value, 0, value, 16, 8);
        }
        try {
            Cipher cipher = Cipher.getInstance(algorithm + (mode == 2 ? "/CBC/NoPadding" : "/ECB/NoPadding"));
            SecretKeySpec spec = new SecretKeySpec(value, algorithm);
            if (mode == 2) {
                cipher.init(direction, spec, new IvParameterSpec(icv));
            } else {
                cipher.init(direction, spec);
            }
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes each value it is given into output as one byte, as far as output reaches. */
    @Override
    public int buildPinBlock(byte[] output, int d0, int d1, int d2, int d3, int d4, int d5, int d6, int d7, int d8, int d9,
                             int k, int m, int l, int n) {
        pinBlockValues = new int[]{d0, d1, d2, d3, d4, d5, d6, d7, d8, d9, k, m, l, n};
        for (int i = 0; i < Math.min(output.length, pinBlockValues.length); i++) {
            output[i] = (byte) pinBlockValues[i];
        }
        return 0;
    }

    @Override
    public void registerPinCallback(PinCallback callback) {
        pinCallback = callback;
    }

    /**
     * Sends a PIN command to the registered callback as the terminal does, by a raw transact on its
     * binder; output and outlen are filled from the reply. Returns the callback's result.
     */
    public int sendPinCommand(int type, byte[] command, byte[] output, int[] outlen) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PinCallback.DESCRIPTOR);
            data.writeInt(type);
            data.writeByteArray(command);
            data.writeInt(output.length);
            data.writeInt(outlen.length);
            pinCallback.asBinder().transact(1, data, reply, 0);
            reply.readException();
            int result = reply.readInt();
            reply.readByteArray(output);
            reply.readIntArray(outlen);
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

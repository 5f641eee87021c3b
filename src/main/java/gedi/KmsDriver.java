package gedi;

/**
 * The terminal's key-management driver. The terminal provides it, and the library's caller hands
 * it in. Methods answer 0 on success; answers are written into the OutputBuffer and output
 * arguments.
 */
public interface KmsDriver {
    int selectGroup(String groupName);

    int resetKeys();

    int saveKey(int group, int index, int lengthCode, int mode, int flags, byte[] key, int keyLength, byte[] ext);

    int saveDukptKey(int group, int index, int lengthCode, int mode, int flags, byte[] key, byte[] ksn, OutputBuffer ksnOut);

    int checkKey(int group, int lengthCode, int index);

    int readKcv(int group, int index, OutputBuffer kcvOut);

    int readAesKcv(int group, int index, int flag, OutputBuffer kcvOut);

    int readKsn(int group, int index, OutputBuffer ksnOut);

    int encryptData(int group, int index, int keyType, int mode, byte[] icv, int icvLength, byte[] input, int inputLength, int modeFlag, OutputBuffer out);

    int decryptData(int group, int index, int keyType, int mode, byte[] icv, int icvLength, byte[] input, int inputLength, int modeFlag, OutputBuffer out);

    int finishDukpt(int group, int index);

    int buildPinBlock(byte[] output, int d0, int d1, int d2, int d3, int d4, int d5, int d6, int d7, int d8, int d9,
                      int k, int m, int l, int n);

    void registerPinCallback(PinCallback callback);
}

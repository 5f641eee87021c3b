/*
 * Adapts a key-management driver to the base class h. Key reset, plain and DUKPT key storage,
 * presence and KCV checks, KSN reads and data encryption each select a key group by purpose, call
 * one or more driver methods, and turn nonzero results or exceptions into GediException. The
 * constructor also registers a PIN callback with the driver. That callback answers PREPARE by
 * building a PIN block from the key given by keyProvider, turns UPDATE length changes into
 * keypress events on control.cb, and records the QUIT outcome in returnCode and any uploaded PIN
 * block in pinBlock. Capture, key map and the keyboard setup overload throw NOT_AVAILABLE.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;

import br.com.gertec.gedi.enums.GEDI_KBD_e_Key;
import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_OP;
import br.com.gertec.gedi.enums.GEDI_e_Ret;
import br.com.gertec.gedi.exceptions.GediException;
import br.com.gertec.gedi.structs.GEDI_KMS_st_CapturePINBlockInfo;
import br.com.gertec.gedi.structs.GEDI_KMS_st_Control;
import br.com.gertec.gedi.structs.GEDI_KMS_st_Data;
import br.com.gertec.gedi.structs.GEDI_KMS_st_PINBlock;
import br.com.gertec.gedi.structs.GEDI_KMS_st_SaveKey;

import java.util.List;

class KeyManagerImpl extends br.com.gertec.gedi.h {
    private KmsDriver driver;
    /**
     * Replaced by each PREPARE with whatever keyProvider returns. A null key or a true a() result
     * makes PREPARE reply with only a length of 1 and no block.
     */
    private volatile br.com.gertec.gedi.g currentKey;
    /**
     * PIN digit count from the previous UPDATE, starting at 0. The next UPDATE compares its new
     * count against it to choose between one ASTERISK and some CLEAR presses.
     */
    private int lastPinLength;
    /**
     * Outcome of the last QUIT. It is set to 12200 on arrival, then becomes 0 after an accepted
     * PIN block upload, 12214 on cancel, 12215 on bypass or 5 on timeout. Every other outcome,
     * including a PAN upload or no upload, leaves 12200.
     */
    private volatile int returnCode;
    /**
     * Number of leading bytes of pinBlock filled by the last accepted upload, from 0 to 16.
     */
    private volatile int pinBlockLength;
    /**
     * Fixed 16-byte buffer for an uploaded PIN block. Its length is the upper bound passed to
     * isPayloadInRange, so a longer upload is ignored and leaves the buffer as it was.
     */
    private volatile byte[] pinBlock = new byte[16];
    private KeyProvider keyProvider;
    /**
     * Holds the callbacks that UPDATE and cancel notify. Each use checks cb for null first, so
     * with no callbacks set those events are simply dropped.
     */
    private GEDI_KMS_st_Control control = new GEDI_KMS_st_Control();

    KeyManagerImpl(final KmsDriver driver, final KeyProvider keyProvider, Context ctx) {
        this.driver = driver;
        this.keyProvider = keyProvider;

        // Registered once per instance. After construction, currentKey, lastPinLength, returnCode,
        // pinBlockLength and pinBlock are changed only inside handleCommand.
        driver.registerPinCallback(new PinCallback.Stub() {

            @Override
            public int handleCommand(int type, byte[] cmdData, byte[] output, int[] outlen) throws RemoteException {
                // Non-PIN callbacks and a failed PREPARE return -1. Every other PIN command returns
                // 0, including unknown sub-commands.
                if (type != PinProtocol.CALLBACK_PIN.getCode()) {
                    return -1;
                }

                // cmdData[0] picks the sub-command and later fields sit at fixed offsets. Byte 1
                // holds the new digit count for UPDATE and the outcome for QUIT.
                if (cmdData[0] == PinProtocol.PIN_CMD_PREPARE.getCode()) {
                    try {
                        prepareKey(cmdData, output, outlen);
                    } catch (final Exception e) {
                        // a short command or a driver failure leaves no PIN block to reply with
                        return -1;
                    }
                } else if (cmdData[0] == PinProtocol.PIN_CMD_UPDATE.getCode()) {
                    // UPDATE always acknowledges with a single zero byte, whatever the length
                    // change.
                    output[0] = 0;
                    outlen[0] = 1;
                    int pinLength;

                    // Example: with lastPinLength 3, a new count of 4 sends one ASTERISK and a new
                    // count of 1 sends two CLEAR presses. An unchanged 3 sends nothing because the
                    // loop runs zero times. A jump of more than one digit upward still sends just
                    // one ASTERISK.
                    if ((pinLength = cmdData[1]) > lastPinLength) {
                        if (control.cb != null) {
                            control.cb.onKeyPress(GEDI_KBD_e_Key.ASTERISK);
                        }
                    } else {
                        for (int i = 0; i < lastPinLength - pinLength; i++) {
                            if (control.cb != null) {
                                control.cb.onKeyPress(GEDI_KBD_e_Key.CLEAR);
                            }
                        }
                    }
                    // Stored even when no callback is set, so the next UPDATE is always compared
                    // against this count.
                    lastPinLength = pinLength;
                } else if (cmdData[0] == PinProtocol.PIN_CMD_QUIT.getCode()) {
                    output[0] = 0;
                    outlen[0] = 1;
                    // 12200 is the default outcome; only the branches below that assign returnCode
                    // replace it.
                    returnCode = 12200;

                    // For a success, cmdData[2] says what is uploaded and cmdData[3] gives the
                    // payload length, with the payload itself starting at offset 4.
                    if (cmdData[1] == PinProtocol.PIN_QUIT_SUCCESS.getCode()) {
                        if (cmdData[2] == PinProtocol.PIN_QUIT_NOUPLOAD.getCode()) {
                            // nothing uploaded, return code stays unchanged
                        } else if (cmdData[2] == PinProtocol.PIN_QUIT_PANUPLOAD.getCode()) {
                            int panLength = cmdData[3];
                            // The only upper bound here is the command's own size. For example, a
                            // 20-byte command allows a PAN of up to 16 bytes.
                            if (isPayloadInRange(cmdData, panLength, Integer.MAX_VALUE)) {
                                // The string is the outcome byte from cmdData[1] followed by the
                                // PAN bytes, decoded with the platform default charset.
                                byte[] bytes = new byte[panLength + 1];
                                bytes[0] = cmdData[1];
                                System.arraycopy(cmdData, 4, bytes,
                                        1, panLength);
                                String pan = new String(bytes);
                            }
                        } else if (cmdData[2] == PinProtocol.PIN_QUIT_PINBLOCKUPLOAD.getCode()) {
                            int length = cmdData[3];
                            // Example: length 8 in a command of at least 12 bytes is accepted and
                            // fills pinBlock[0..7]. Length 17 is rejected because pinBlock holds
                            // 16, and returnCode then stays 12200.
                            if (isPayloadInRange(cmdData, length, pinBlock.length)) {
                                pinBlockLength = length;
                                System.arraycopy(cmdData, 4, pinBlock, 0, length);
                                returnCode = 0;
                            }
                        }
                    } else if (cmdData[1] == PinProtocol.PIN_QUIT_CANCEL.getCode()) {
                        if (control.cb != null) {
                            control.cb.onKeyPress(GEDI_KBD_e_Key.CANCEL);
                        }
                        returnCode = 12214;
                    } else if (cmdData[1] == PinProtocol.PIN_QUIT_BYPASS.getCode()) {
                        returnCode = 12215;
                    } else if (cmdData[1] == PinProtocol.PIN_QUIT_ERROR.getCode()) {

                    } else if (cmdData[1] == PinProtocol.PIN_QUIT_TIMEOUT.getCode()) {
                        returnCode = 5;
                    } else if (cmdData[1] == PinProtocol.PIN_QUIT_ERRORPAN.getCode()) {

                    }
                }

                // Reached by every PIN sub-command, including a PREPARE that returned early after
                // setting outlen to 1.
                return 0;
            }
        });
    }

    /**
     * Checks a payload of length bytes starting at offset 4: it must be non-negative, within max
     * and fit inside the command. Example: a 10-byte cmdData allows lengths 0 to 6. A length byte
     * above 127 arrives sign-extended as a negative int and is rejected.
     */
    private static boolean isPayloadInRange(byte[] cmdData, int length, int max) {
        return length >= 0 && length <= max && cmdData.length >= 4 && length <= cmdData.length - 4;
    }

    /**
     * Builds the PREPARE reply in output. The ten digit bytes at cmd[4] to cmd[13] each have 48
     * subtracted, so '7' (55) becomes 7, and are passed through currentKey.a. They go to
     * buildPinBlock along with the key's k, m, l and n fields. cmd must hold at least 14 bytes.
     */
    private void prepareKey(byte[] cmd, byte[] output, int[] outlen) {
        currentKey = keyProvider.getKey();

        // Both early returns set outlen to 1 without writing anything into output.
        if (currentKey == null) {
            outlen[0] = 1;
            return;
        }

        if (currentKey.a()) {
            outlen[0] = 1;
            return;
        }

        // digits are sent as ASCII characters
        driver.buildPinBlock(output, currentKey.a(cmd[4] - 48), currentKey.a(cmd[5] - 48),
                currentKey.a(cmd[6] - 48),
                currentKey.a(cmd[7] - 48),
                currentKey.a(cmd[8] - 48),
                currentKey.a(cmd[9] - 48),
                currentKey.a(cmd[10] - 48),
                currentKey.a(cmd[11] - 48),
                currentKey.a(cmd[12] - 48),
                currentKey.a(cmd[13] - 48),
                currentKey.k, currentKey.m,
                currentKey.l,
                currentKey.n);

        // The reply length is fixed at 105 bytes regardless of what buildPinBlock wrote into
        // output.
        outlen[0] = 105;
    }

    @Override
    public void a() throws GediException {
        // Each of the five groups is selected and reset in turn. A group whose selection fails is
        // skipped. ret ends as the first failed reset's result, or the last reset's when all
        // succeeded, and stays -1 if no group could be selected; anything but 0 throws.
        int ret = -1;
        int failure = 0;
        try {
            if (driver.selectGroup("ABECS_KEY_GROUP_PIN") == 0) {
                ret = driver.resetKeys();
                // Keeps the first nonzero result. Example: resets returning 0, 7 and 3 leave
                // failure at 7, while ret ends at 3 and is then replaced by 7.
                failure = failure != 0 ? failure : ret;
            }

            if (driver.selectGroup("ABECS_KEY_GROUP_DAT") == 0) {
                ret = driver.resetKeys();
                failure = failure != 0 ? failure : ret;
            }

            if (driver.selectGroup("ABECS_KEY_GROUP_KEK") == 0) {
                ret = driver.resetKeys();
                failure = failure != 0 ? failure : ret;
            }

            if (driver.selectGroup("ABECS_KEY_GROUP_AUTH") == 0) {
                ret = driver.resetKeys();
                failure = failure != 0 ? failure : ret;
            }

            if (driver.selectGroup("ABECS_KEY_GROUP_SRED") == 0) {
                ret = driver.resetKeys();
                failure = failure != 0 ? failure : ret;
            }

            if (failure != 0) {
                ret = failure;
            }

            if (ret != 0) {
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[Reset] ret=" + ret);
            }
        } catch (GediException gediEx) {
            throw gediEx;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[Reset] Error.", e);
        }
    }

    @Override
    public void a(GEDI_KMS_st_SaveKey pstSaveKey) throws GediException {
        byte[] ext = new byte[3];
        OutputBuffer ksnOut = new OutputBuffer();
        int lengthCode = 0;
        int keyGroup;
        int ret = 0;
        try {
            // Only indexes above 255 are rejected here. The KMS_INVALID_INDEX exception is caught
            // by the clause just below and surfaces as KMS_ERROR, carrying it as the cause.
            if (pstSaveKey.uiKeyIndex > 255) {
                throw new GediException(GEDI_e_Ret.KMS_INVALID_INDEX, "[SavePlainKey] Key Index not supported: " + pstSaveKey.uiKeyIndex);
            }
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Error.", e);
        }
        try {
            // A purpose outside these five selects no group. Any exception from selectGroup
            // becomes KMS_ERROR.
            if (pstSaveKey.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.PIN) {
                driver.selectGroup("ABECS_KEY_GROUP_PIN");
            } else if (pstSaveKey.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.DATA) {
                driver.selectGroup("ABECS_KEY_GROUP_DAT");
            } else if (pstSaveKey.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.KEK) {
                driver.selectGroup("ABECS_KEY_GROUP_KEK");
            } else if (pstSaveKey.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.AUTH) {
                driver.selectGroup("ABECS_KEY_GROUP_AUTH");
            } else if (pstSaveKey.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.SRED) {
                driver.selectGroup("ABECS_KEY_GROUP_SRED");
            }
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Error.", e);
        }
        try {
            // Single DES and DUKPT DES are refused before anything is written. Both catch clauses
            // rethrow the same NOT_SUPPORTED error.
            if (pstSaveKey.eKeyType == GEDI_KMS_e_KEYTYPE.DUKPT_DES || pstSaveKey.eKeyType == GEDI_KMS_e_KEYTYPE.DES) {
                throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key Type not supported: " + pstSaveKey.eKeyType);
            }
        } catch (GediException e) {
            throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key Type not supported: " + pstSaveKey.eKeyType);
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key Type not supported: " + pstSaveKey.eKeyType);
        }
        try {
            // Plain keys (AES, RSA, TDES) are stored in group 2 or 9 through saveKey. DUKPT keys
            // skip this block and go to group 1 through saveDukptKey.
            if (pstSaveKey.eKeyType != GEDI_KMS_e_KEYTYPE.DUKPT_TDES
                    && pstSaveKey.eKeyType != GEDI_KMS_e_KEYTYPE.DUKPT_AES) {
                switch (pstSaveKey.eKeyType) {
                    case AES:
                        // The AES length code follows key size: 24 bytes gives 5, 32 gives 6, and
                        // anything else, such as 16, gives 4.
                        if (pstSaveKey.abKey.length == 24) {
                            lengthCode = 5;
                        } else if (pstSaveKey.abKey.length == 32) {
                            lengthCode = 6;
                        } else {
                            lengthCode = 4;
                        }
                        break;
                    case RSA:
                        lengthCode = 8;
                        break;
                    case TDES:
                        lengthCode = 2;
                        break;
                    default:
                        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key not supported: " + pstSaveKey.eKeyType);
                }
                // Purpose picks the storage group. KEK keys go to group 9, while PIN, AUTH, DATA
                // and SRED keys all share group 2.
                switch (pstSaveKey.eKeyPurpose) {
                    case PIN:
                    case AUTH:
                    case DATA:
                    case SRED:
                        keyGroup = 2;
                        break;
                    case KEK:
                        keyGroup = 9;
                        break;
                    default:
                        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key not supported: " + pstSaveKey.eKeyType);
                }
                // ext is three zero bytes and both zero arguments are passed unchanged. The key
                // length is taken from abKey itself.
                ret = driver.saveKey(keyGroup, pstSaveKey.uiKeyIndex, lengthCode, 0, 0, pstSaveKey.abKey, pstSaveKey.abKey.length, ext);
                if (ret != 0) {
                    throw new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Key Error: " + pstSaveKey.eKeyType);
                }
                // Returning here keeps plain keys out of the DUKPT save below.
                return;
            }
            // DUKPT AES uses the same size-to-code rule as plain AES; DUKPT TDES always uses 2.
            switch (pstSaveKey.eKeyType) {
                case DUKPT_AES:
                    if (pstSaveKey.abKey.length == 24) {
                        lengthCode = 5;
                    } else if (pstSaveKey.abKey.length == 32) {
                        lengthCode = 6;
                    } else {
                        lengthCode = 4;
                    }
                    break;
                case DUKPT_TDES:
                    lengthCode = 2;
                    break;
                default:
                    throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key not supported: " + pstSaveKey.eKeyType);
            }
            // DUKPT keys always go to group 1 along with the caller's initial KSN. ksnOut receives
            // the driver's output, which this method does not return.
            ret = driver.saveDukptKey(1, pstSaveKey.uiKeyIndex, lengthCode, 0, 0, pstSaveKey.abKey, pstSaveKey.abKSN, ksnOut);
            if (ret != 0) {
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Key Error: " + pstSaveKey.eKeyType);
            }
        } catch (GediException e) {
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Error: " + ret, e);

        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Error.", e);

        }
    }

    /**
     * Returns true when a key is found and throws in every other case, so a caller never receives
     * false.
     */
    @Override
    public boolean KeyPresenceTest(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int xiKeyIndex) throws GediException {
        int keyGroup;
        int lengthCode;
        if (xiKeyIndex <= 255) {
            try {
                if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.PIN) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_PIN");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.DATA) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_DAT");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.KEK) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_KEK");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.AUTH) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_AUTH");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.SRED) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_SRED");
                }
            } catch (Exception e) {
                throw new GediException(12200, "[KeyPresenceTest] Exception.", e);
            }
            try {
                // DES and DUKPT DES are refused here with NOT_SUPPORTED, before any driver lookup.
                if (eKeyType == GEDI_KMS_e_KEYTYPE.DUKPT_DES || eKeyType == GEDI_KMS_e_KEYTYPE.DES) {
                    throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[KeyPresenceTest] Key not supported: " + eKeyType);
                }
            } catch (Exception e) {
                throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[KeyPresenceTest] Key not supported: " + eKeyType);
            }
            try {
                int ret;
                // Every failure thrown inside this block, including NOT_AVAILABLE and
                // NOT_SUPPORTED, is caught at its end and rethrown as code 12200 with the original
                // as cause.
                if (eKeyType == GEDI_KMS_e_KEYTYPE.DUKPT_TDES || eKeyType == GEDI_KMS_e_KEYTYPE.DUKPT_AES) {
                    int ret24;
                    int ret32;
                    switch (eKeyType) {
                        case DUKPT_AES:
                            // All three length codes, 4, 5 and 6, are queried before any result is
                            // tested. A key of any of the three AES sizes therefore counts as
                            // present.
                            ret = this.driver.checkKey(1, 4, xiKeyIndex);
                            ret24 = this.driver.checkKey(1, 5, xiKeyIndex);
                            ret32 = this.driver.checkKey(1, 6, xiKeyIndex);
                            if (ret == 0) {
                                return true;
                            } else if (ret24 == 0) {
                                return true;
                            } else if (ret32 == 0) {
                                return true;
                            } else {
                                throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + eKeyType + eKeyPurpose + xiKeyIndex);
                            }
                        case DUKPT_TDES:
                            ret = this.driver.checkKey(1, 2, xiKeyIndex);
                            if (ret == 0) {
                                return true;
                            }

                            throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + eKeyType + eKeyPurpose + xiKeyIndex);
                        default:
                            throw new GediException(12200, "[KeyPresenceTest] Unknown return value: ");
                    }
                } else if (eKeyType == GEDI_KMS_e_KEYTYPE.AES) {
                    switch (eKeyPurpose) {
                        case PIN:
                        case AUTH:
                        case DATA:
                        case SRED:
                            keyGroup = 2;
                            break;
                        case KEK:
                            keyGroup = 9;
                            break;
                        default:
                            throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + eKeyType + eKeyPurpose + xiKeyIndex);
                    }
                    // Same three-size probe as for DUKPT AES, but in group 2 or 9 chosen by
                    // purpose.
                    ret = this.driver.checkKey(keyGroup, 4, xiKeyIndex);
                    int ret24 = this.driver.checkKey(keyGroup, 5, xiKeyIndex);
                    int ret32 = this.driver.checkKey(keyGroup, 6, xiKeyIndex);
                    if (ret == 0) {
                        return true;
                    } else if (ret24 == 0) {
                        return true;
                    } else if (ret32 == 0) {
                        return true;
                    } else {
                        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + eKeyType + eKeyPurpose + xiKeyIndex);
                    }
                } else {
                    switch (eKeyPurpose) {
                        case PIN:
                        case AUTH:
                        case DATA:
                        case SRED:
                            keyGroup = 2;
                            break;
                        case KEK:
                            keyGroup = 9;
                            break;
                        default:
                            throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + eKeyType + eKeyPurpose + xiKeyIndex);
                    }
                    switch (eKeyType) {
                        case RSA:
                            lengthCode = 8;
                            break;
                        case TDES:
                            lengthCode = 2;
                            break;
                        default:
                            throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[KeyPresenceTest] Key not supported: " + eKeyType);
                    }
                    // Unlike the AES branches, a nonzero result here is thrown with the raw driver
                    // value in the message.
                    ret = this.driver.checkKey(keyGroup, lengthCode, xiKeyIndex);
                    if (ret == 0) {
                        return true;
                    } else {
                        throw new GediException(12200, "[KeyPresenceTest] Unknown return value: " + ret);
                    }
                }
            } catch (Exception e) {
                throw new GediException(12200, "[KeyPresenceTest] Exception.", e);
            }
        } else {
            // The KMS_INVALID_INDEX exception is caught at once and replaced by KMS_ERROR carrying
            // it as cause.
            try {
                throw new GediException(GEDI_e_Ret.KMS_INVALID_INDEX, "[KeyPresenceTest] Key Index not supported: " + xiKeyIndex);
            } catch (Exception e) {
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Error.", e);
            }
        }
    }

    @Override
    public byte[] KCVGet(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int xiKeyIndex) throws GediException {
        OutputBuffer kcvOut = new OutputBuffer();
        int keyGroup;
        if (xiKeyIndex <= 255) {
            try {
                if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.PIN) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_PIN");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.DATA) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_DAT");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.KEK) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_KEK");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.AUTH) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_AUTH");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.SRED) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_SRED");
                }
                // DUKPT keys read from group 1, where they are saved. Every other type reads from
                // group 2 or 9 by purpose.
                if (eKeyType != GEDI_KMS_e_KEYTYPE.DUKPT_TDES && eKeyType != GEDI_KMS_e_KEYTYPE.DUKPT_DES
                        && eKeyType != GEDI_KMS_e_KEYTYPE.DUKPT_AES) {
                    switch (eKeyPurpose) {
                        case PIN:
                        case AUTH:
                        case DATA:
                        case SRED:
                            keyGroup = 2;
                            break;
                        case KEK:
                            keyGroup = 9;
                            break;
                        default:
                            throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + eKeyType + eKeyPurpose + xiKeyIndex);
                    }
                    // AES KCVs come from readAesKcv with an extra argument of 1, while TDES, DES
                    // and RSA use readKcv. In both cases the returned bytes come from kcvOut.
                    int ret = eKeyType == GEDI_KMS_e_KEYTYPE.AES ? this.driver.readAesKcv(keyGroup, xiKeyIndex, 1, kcvOut) : this.driver.readKcv(keyGroup, xiKeyIndex, kcvOut);
                    if (ret != 0) {
                        throw new GediException(12200, "[KCVGet] Native ret=" + ret);
                    }
                } else {
                    // DUKPT DES is not refused here, unlike in the save and presence checks, and
                    // is read from group 1 like the other DUKPT types.
                    int ret = this.driver.readKcv(1, xiKeyIndex, kcvOut);
                    if (ret != 0) {
                        throw new GediException(12200, "[KCVGet] Native ret=" + ret);
                    }
                }
                return kcvOut.toByteArray();
            } catch (GediException e) {
                e.printStackTrace();
                throw e;
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw new GediException(11, "[KCVGet] Error.", e);
            } catch (Exception e) {
                e.printStackTrace();
                throw new GediException(12200, "[KCVGet] error.", e);
            }
        } else {
            try {
                throw new GediException(GEDI_e_Ret.KMS_INVALID_INDEX, "[KCVGet] Key Index not supported: " + xiKeyIndex);
            } catch (Exception e) {
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KCVGet] Error.", e);
            }
        }
    }

    @Override
    public byte[] DUKPTKSNGet(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int xiKeyIndex) throws GediException {
        OutputBuffer ksnOut = new OutputBuffer();
        if (xiKeyIndex <= 255) {
            int ret;
            byte[] response;
            try {
                if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.PIN) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_PIN");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.DATA) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_DAT");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.KEK) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_KEK");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.AUTH) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_AUTH");
                } else if (eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.SRED) {
                    this.driver.selectGroup("ABECS_KEY_GROUP_SRED");
                }
                // The KSN is read from group 1 whatever eKeyType is; the purpose only chooses the
                // group selected beforehand.
                ret = this.driver.readKsn(1, xiKeyIndex, ksnOut);

                response = ksnOut.toByteArray();
            } catch (Exception e) {
                throw new GediException(12200, "[DUKPTKSNGet] Error.", e);
            }
            // The driver result is checked outside the try. A nonzero value therefore becomes
            // 12200 with no cause attached, and the bytes already read are dropped.
            if (ret == 0) {
                return response;
            } else {
                throw new GediException(12200, "[GetKSN] Error. Ret: " + ret);
            }
        } else {
            try {
                throw new GediException(GEDI_e_Ret.KMS_INVALID_INDEX, "[DUKPTKSNGet] Key Index not supported: " + xiKeyIndex);
            } catch (Exception e) {
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[DUKPTKSNGet] Error.", e);
            }
        }
    }

    /**
     * Returns an empty array for any control argument, without touching the driver.
     */
    @Override
    protected byte[] a(GEDI_KMS_st_Control pstControl) throws GediException {
        return new byte[0];
    }

    /**
     * Always throws NOT_AVAILABLE; PIN entry in this class is handled through the driver callback
     * registered in the constructor.
     */
    @Override
    public GEDI_KMS_st_CapturePINBlockInfo CapturePINBlock(GEDI_KMS_st_Control pstControl, boolean bWaitForCard, GEDI_KMS_st_Data pstData, List<GEDI_KMS_st_PINBlock> pastPINBlock) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public List<GEDI_KMS_st_SaveKey> KeyMapGet() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public int a(int defaultPinMask,
                 int availablePinMask,
                 int offlinePinMask,
                 int columnsMask,
                 boolean systemKeyboard,
                 GEDI_KMS_st_Control.Callbacks callbacks,
                 boolean defaultSettings,
                 byte[] rgbKey,
                 int[] pos) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Works on the caller's struct: results go into abOutput and, for DUKPT TDES, also into abKSN.
     * The same object is returned.
     */
    @Override
    public GEDI_KMS_st_Data EncryptData(GEDI_KMS_st_Data pstData) throws GediException {
        OutputBuffer data = new OutputBuffer();
        OutputBuffer ksnOut = new OutputBuffer();
        int keyType;
        int modeValue = 0;
        int modeFlag = 0;
        byte[] icv;
        int icvLength = 0;

        try {
            // The DAT group is selected for every key type before any driver call.
            this.driver.selectGroup("ABECS_KEY_GROUP_DAT");
            // Every type except DUKPT TDES takes the plain path into group 2. There, DUKPT AES and
            // DUKPT DES reach the default case and are refused.
            if (pstData.eKeyType != GEDI_KMS_e_KEYTYPE.DUKPT_TDES) {
                switch (pstData.eKeyType) {
                    case RSA:
                        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[EncryptData] Key not supported: " + pstData.eKeyType);
                    case TDES:
                        keyType = 2;
                        break;
                    case DES:
                        keyType = 1;
                        break;
                    case AES:
                        keyType = 4;
                        break;
                    default:
                        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[EncryptData] Key not supported: " + pstData.eKeyType);
                }

                // ECB sends mode 1 with no ICV. CBC sends mode 2 with abICV and its length, so CBC
                // needs a non-null abICV; otherwise the resulting exception is reported as code
                // 12200.
                switch (pstData.eMode) {
                    case ECB:
                        modeValue = 1;
                        modeFlag = 1;
                        icv = null;
                        break;
                    case CBC:
                        modeValue = 2;
                        modeFlag = 2;
                        icv = pstData.abICV;
                        icvLength = pstData.abICV.length;
                        break;
                    default:
                        throw new GediException(GEDI_e_Ret.KMS_INVALID_MODE, "Mode not supported: " + pstData.eMode);
                }

                // An operation other than ENCRYPT or DECRYPT makes no driver call, and abOutput is
                // then taken from the buffer no call has written to.
                if (pstData.eOperation == GEDI_KMS_e_OP.ENCRYPT) {
                    this.driver.encryptData(2, pstData.uiKeyIndex, keyType, modeValue, icv, icvLength, pstData.abInput, pstData.abInput.length, modeFlag, data);
                } else if (pstData.eOperation == GEDI_KMS_e_OP.DECRYPT) {
                    this.driver.decryptData(2, pstData.uiKeyIndex, keyType, modeValue, icv, icvLength, pstData.abInput, pstData.abInput.length, modeFlag, data);
                }
            } else {
                // The five P1 to P5 variants are sent with exactly the same mode values and ICV
                // handling as plain CBC or ECB.
                switch (pstData.eMode) {
                    case CBC_3DUKPT_P1:
                    case CBC_3DUKPT_P2:
                    case CBC_3DUKPT_P3:
                    case CBC_3DUKPT_P4:
                    case CBC_3DUKPT_P5:
                    case CBC:
                        modeValue = 2;
                        modeFlag = 2;
                        icv = pstData.abICV;
                        icvLength = pstData.abICV.length;
                        break;
                    case ECB_3DUKPT_P1:
                    case ECB_3DUKPT_P2:
                    case ECB_3DUKPT_P3:
                    case ECB_3DUKPT_P4:
                    case ECB_3DUKPT_P5:
                    case ECB:
                        modeValue = 1;
                        modeFlag = 1;
                        icv = null;
                        break;
                    default:
                        throw new GediException(GEDI_e_Ret.KMS_INVALID_MODE, "Mode not supported: " + pstData.eMode);
                }

                if (pstData.eOperation == GEDI_KMS_e_OP.ENCRYPT) {
                    // DUKPT TDES always uses group 1 and key type 2.
                    this.driver.encryptData(1, pstData.uiKeyIndex, 2, modeValue, icv, icvLength, pstData.abInput, pstData.abInput.length, modeFlag, data);
                } else if (pstData.eOperation == GEDI_KMS_e_OP.DECRYPT) {
                    this.driver.decryptData(1, pstData.uiKeyIndex, 2, modeValue, icv, icvLength, pstData.abInput, pstData.abInput.length, modeFlag, data);
                }

                // The KSN is read into abKSN after the operation, and finishDukpt is called for
                // the same index only after that read.
                this.driver.readKsn(1, pstData.uiKeyIndex, ksnOut);
                pstData.abKSN = ksnOut.toByteArray();
                this.driver.finishDukpt(1, pstData.uiKeyIndex);
            }

            // Set for both branches from the data buffer filled by the driver.
            pstData.abOutput = data.toByteArray();
        } catch (GediException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(12200, "[EncryptData] Error.", e);
        }

        return pstData;
    }

}

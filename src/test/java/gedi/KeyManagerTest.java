/*
 * Drives the key manager from ServiceLocator.getKeyManager over a new TerminalKms driver for each
 * test. It covers saving keys, presence tests, check values, DUKPT serial numbers, encryption and
 * decryption, and the errors the manager throws. Expected check values are worked out separately
 * with the platform Cipher. Errors are matched by a prefix of the exception message, and for some
 * also by a prefix of its cause. The keyboard supplier used here returns null.
 */
package gedi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_MODE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_OP;
import br.com.gertec.gedi.exceptions.GediException;
import br.com.gertec.gedi.h;
import br.com.gertec.gedi.structs.GEDI_KMS_st_Data;
import br.com.gertec.gedi.structs.GEDI_KMS_st_SaveKey;
import terminal.TerminalKms;

@RunWith(RobolectricTestRunner.class)
public class KeyManagerTest {
    /**
     * Built by bytes(): a 16-byte TDES key 11 to 20 and a 32-byte AES key 21 to 40, in hex.
     */
    static final byte[] TDES_KEY = bytes(16, 0x11);
    static final byte[] AES_KEY = bytes(32, 0x21);
    /**
     * The DUKPT counter is the low 21 bits: the low five bits of E0 are zero and the last two
     * bytes are 00 07, so the counter here is 7.
     */
    static final byte[] KSN = {(byte) 0xFF, (byte) 0xFF, 0x01, 0x02, 0x03, 0x04, 0x05, (byte) 0xE0, 0x00, 0x07};

    TerminalKms driver;
    h keys;

    /**
     * Counts up from first. The byte cast keeps only the low 8 bits, so values past 0xFF wrap
     * around.
     */
    static byte[] bytes(int length, int first) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (first + i);
        }
        return bytes;
    }

    /**
     * Sets only type, purpose, index and key bytes. The caller sets abKSN itself for DUKPT keys.
     */
    static GEDI_KMS_st_SaveKey key(GEDI_KMS_e_KEYTYPE type, GEDI_KMS_e_KEYPURPOSE purpose, int index, byte[] value) {
        GEDI_KMS_st_SaveKey key = new GEDI_KMS_st_SaveKey();
        key.eKeyType = type;
        key.eKeyPurpose = purpose;
        key.uiKeyIndex = index;
        key.abKey = value;
        return key;
    }

    static GEDI_KMS_st_Data data(GEDI_KMS_e_KEYTYPE type, GEDI_KMS_e_MODE mode, GEDI_KMS_e_OP op, int index, byte[] input) {
        GEDI_KMS_st_Data data = new GEDI_KMS_st_Data();
        data.eKeyType = type;
        data.eMode = mode;
        data.eOperation = op;
        data.uiKeyIndex = index;
        data.abInput = input;
        // Every request gets the same ICV, so a CBC encryption and its matching decryption start
        // from the same value.
        data.abICV = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        return data;
    }

    /**
     * Passes the whole message as the assertion text, so a failed prefix match shows the real
     * message.
     */
    static void assertCode(String code, Throwable e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith(code));
    }

    @Before
    public void setUp() {
        driver = new TerminalKms();
        // The keyboard supplier returns null, so no caller keyboard is available to these tests.
        keys = ServiceLocator.getKeyManager(RuntimeEnvironment.getApplication(), driver, () -> null);
    }

    @Test
    public void resetRemovesEveryGroupsKeysAndReportsAnyGroupsFailure() throws Exception {
        keys.a(key(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 1, TDES_KEY));
        keys.a(key(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.KEK, 2, TDES_KEY));
        // After the no-argument a(), both keys saved above are expected to be absent, and the
        // presence test throws instead of returning false.
        keys.a();
        assertThrows(GediException.class, () -> keys.KeyPresenceTest(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 1));
        assertThrows(GediException.class, () -> keys.KeyPresenceTest(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.KEK, 2));

        // This driver fails resetKeys only while a group whose name ends in _PIN is selected. It
        // remembers the group from selectGroup, so it relies on selectGroup being called before
        // each resetKeys.
        TerminalKms pinResetFails = new TerminalKms() {
            private String group;

            @Override
            public int selectGroup(String groupName) {
                group = groupName;
                return super.selectGroup(groupName);
            }

            @Override
            public int resetKeys() {
                return group.endsWith("_PIN") ? BAD_REQUEST : super.resetKeys();
            }
        };
        h failing = ServiceLocator.getKeyManager(RuntimeEnvironment.getApplication(), pinResetFails, () -> null);
        // The expected message carries the driver's return code, so a single failing group makes
        // the whole no-argument a() throw.
        assertCode("KMS_ERROR: [Reset] ret=" + TerminalKms.BAD_REQUEST, assertThrows(GediException.class, failing::a));
    }

    @Test
    public void savedTdesAndAesKeysArePresent() throws Exception {
        keys.a(key(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.DATA, 3, TDES_KEY));
        keys.a(key(GEDI_KMS_e_KEYTYPE.AES, GEDI_KMS_e_KEYPURPOSE.KEK, 4, AES_KEY));
        assertTrue(keys.KeyPresenceTest(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.DATA, 3));
        assertTrue(keys.KeyPresenceTest(GEDI_KMS_e_KEYTYPE.AES, GEDI_KMS_e_KEYPURPOSE.KEK, 4));
    }

    @Test
    public void kcvIsTheZeroBlockEncipheredWithTheKey() throws Exception {
        keys.a(key(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 5, TDES_KEY));
        keys.a(key(GEDI_KMS_e_KEYTYPE.AES, GEDI_KMS_e_KEYPURPOSE.DATA, 5, AES_KEY));
        GEDI_KMS_st_SaveKey dukptAes = key(GEDI_KMS_e_KEYTYPE.DUKPT_AES, GEDI_KMS_e_KEYPURPOSE.PIN, 5, AES_KEY);
        dukptAes.abKSN = KSN;
        keys.a(dukptAes);

        // DESede needs 24 bytes, so the 16-byte key K1K2 becomes K1K2K1. copyOf pads with zeros to
        // 24 bytes, and arraycopy then writes K1 into bytes 16 to 23.
        byte[] tripleKey = Arrays.copyOf(TDES_KEY, 24);
        System.arraycopy(TDES_KEY, 0, tripleKey, 16, 8);
        Cipher tdes = Cipher.getInstance("DESede/ECB/NoPadding");
        tdes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(tripleKey, "DESede"));
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));

        // The check value is the first three bytes of an all-zero block enciphered in ECB: 8 bytes
        // for TDES, 16 for AES. The DUKPT_AES key uses the same AES bytes, so its expected value
        // is the plain AES one.
        assertArrayEquals(Arrays.copyOf(tdes.doFinal(new byte[8]), 3),
                keys.KCVGet(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 5));
        assertArrayEquals(Arrays.copyOf(aes.doFinal(new byte[16]), 3),
                keys.KCVGet(GEDI_KMS_e_KEYTYPE.AES, GEDI_KMS_e_KEYPURPOSE.DATA, 5));
        assertArrayEquals(Arrays.copyOf(aes.doFinal(new byte[16]), 3),
                keys.KCVGet(GEDI_KMS_e_KEYTYPE.DUKPT_AES, GEDI_KMS_e_KEYPURPOSE.PIN, 5));
    }

    @Test
    public void dukptKsnIsTheSavedOne() throws Exception {
        GEDI_KMS_st_SaveKey dukpt = key(GEDI_KMS_e_KEYTYPE.DUKPT_TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 6, TDES_KEY);
        dukpt.abKSN = KSN;
        keys.a(dukpt);
        assertArrayEquals(KSN, keys.DUKPTKSNGet(GEDI_KMS_e_KEYTYPE.DUKPT_TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 6));
    }

    @Test
    public void encryptThenDecryptGivesBackTheInput() throws Exception {
        keys.a(key(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.DATA, 7, TDES_KEY));
        keys.a(key(GEDI_KMS_e_KEYTYPE.AES, GEDI_KMS_e_KEYPURPOSE.DATA, 8, AES_KEY));
        byte[] input = bytes(16, 0x41);
        // Each case is {key type, index, mode}. Index 7 holds the TDES key and index 8 the AES
        // key. AES is only tried in ECB.
        Object[][] cases = {{GEDI_KMS_e_KEYTYPE.TDES, 7, GEDI_KMS_e_MODE.ECB}, {GEDI_KMS_e_KEYTYPE.TDES, 7, GEDI_KMS_e_MODE.CBC},
                {GEDI_KMS_e_KEYTYPE.AES, 8, GEDI_KMS_e_MODE.ECB}};
        for (Object[] c : cases) {
            GEDI_KMS_e_KEYTYPE type = (GEDI_KMS_e_KEYTYPE) c[0];
            GEDI_KMS_e_MODE mode = (GEDI_KMS_e_MODE) c[2];
            GEDI_KMS_st_Data encrypt = data(type, mode, GEDI_KMS_e_OP.ENCRYPT, (Integer) c[1], input);
            // EncryptData returns the same request object with abOutput filled. The 16 input bytes
            // are two TDES blocks or one AES block, and the output stays 16 bytes.
            assertSame(encrypt, keys.EncryptData(encrypt));
            assertEquals(16, encrypt.abOutput.length);
            // Comparing the Arrays.toString forms asserts that the ciphertext differs from the
            // input.
            assertNotEquals(Arrays.toString(input), Arrays.toString(encrypt.abOutput));
            GEDI_KMS_st_Data decrypt = data(type, mode, GEDI_KMS_e_OP.DECRYPT, (Integer) c[1], encrypt.abOutput);
            assertArrayEquals(mode + " " + type, input, keys.EncryptData(decrypt).abOutput);
        }
    }

    @Test
    public void dukptEncryptFillsTheKsnThenAdvancesIt() throws Exception {
        GEDI_KMS_st_SaveKey dukpt = key(GEDI_KMS_e_KEYTYPE.DUKPT_TDES, GEDI_KMS_e_KEYPURPOSE.DATA, 9, TDES_KEY);
        dukpt.abKSN = KSN;
        keys.a(dukpt);
        // Encrypting eight zero bytes copies the KSN in use into the request's abKSN. After the
        // call, the stored KSN has moved on.
        GEDI_KMS_st_Data data = data(GEDI_KMS_e_KEYTYPE.DUKPT_TDES, GEDI_KMS_e_MODE.CBC_3DUKPT_P1, GEDI_KMS_e_OP.ENCRYPT, 9, bytes(8, 0));
        keys.EncryptData(data);
        assertEquals(8, data.abOutput.length);
        assertArrayEquals(KSN, data.abKSN);
        byte[] next = KSN.clone();
        // The counter goes from 7 to 8, and only the last byte changes.
        next[9] = 0x08;
        assertArrayEquals(next, keys.DUKPTKSNGet(GEDI_KMS_e_KEYTYPE.DUKPT_TDES, GEDI_KMS_e_KEYPURPOSE.DATA, 9));
    }

    @Test
    public void indexesAbove255AreKmsErrorsCausedByAnInvalidIndex() {
        // Index 256 is one past what a byte holds. Saving, presence, KCV and KSN calls must each
        // throw KMS_ERROR with a cause that names the invalid index.
        GediException[] errors = {
                assertThrows(GediException.class, () -> keys.a(key(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 256, TDES_KEY))),
                assertThrows(GediException.class, () -> keys.KeyPresenceTest(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 256)),
                assertThrows(GediException.class, () -> keys.KCVGet(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 256)),
                assertThrows(GediException.class, () -> keys.DUKPTKSNGet(GEDI_KMS_e_KEYTYPE.DUKPT_TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 256))};
        for (GediException e : errors) {
            assertCode("KMS_ERROR", e);
            assertCode("KMS_INVALID_INDEX", e.getCause());
        }
    }

    @Test
    public void unsupportedKeyTypesAreRefused() {
        // No key is stored at index 1, yet the RSA call fails with NOT_SUPPORTED and not a
        // missing-key code, so the type is checked before the key is looked up.
        assertCode("NOT_SUPPORTED", assertThrows(GediException.class,
                () -> keys.a(key(GEDI_KMS_e_KEYTYPE.DES, GEDI_KMS_e_KEYPURPOSE.PIN, 1, bytes(8, 1)))));
        assertCode("NOT_SUPPORTED", assertThrows(GediException.class,
                () -> keys.a(key(GEDI_KMS_e_KEYTYPE.DUKPT_DES, GEDI_KMS_e_KEYPURPOSE.PIN, 1, bytes(8, 1)))));
        assertCode("NOT_SUPPORTED", assertThrows(GediException.class,
                () -> keys.EncryptData(data(GEDI_KMS_e_KEYTYPE.RSA, GEDI_KMS_e_MODE.ECB, GEDI_KMS_e_OP.ENCRYPT, 1, bytes(8, 0)))));
    }

    @Test
    public void missingKeysAreErrorsNeverFalse() {
        // A missing key throws code 12200 instead of returning false. The presence test's cause is
        // NOT_AVAILABLE, and the KCVGet message also carries the driver's NOT_FOUND code.
        GediException absent = assertThrows(GediException.class,
                () -> keys.KeyPresenceTest(GEDI_KMS_e_KEYTYPE.AES, GEDI_KMS_e_KEYPURPOSE.DATA, 10));
        assertCode("12200", absent);
        assertCode("NOT_AVAILABLE", absent.getCause());
        assertCode("12200: [KCVGet] Native ret=" + TerminalKms.NOT_FOUND, assertThrows(GediException.class,
                () -> keys.KCVGet(GEDI_KMS_e_KEYTYPE.TDES, GEDI_KMS_e_KEYPURPOSE.DATA, 10)));
    }

    @Test
    public void pinCaptureAndKeyMapAreNotAvailable() {
        // Even with null and zero arguments, these calls fail with NOT_AVAILABLE and not with a
        // NullPointerException.
        assertCode("NOT_AVAILABLE", assertThrows(GediException.class, () -> keys.CapturePINBlock(null, false, null, null)));
        assertCode("NOT_AVAILABLE", assertThrows(GediException.class, () -> keys.KeyMapGet()));
        assertCode("NOT_AVAILABLE", assertThrows(GediException.class,
                () -> keys.a(0, 0, 0, 0, false, null, false, null, null)));
    }
}

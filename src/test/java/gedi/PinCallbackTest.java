/*
 * Sends PIN protocol commands through TerminalKms to the callback that the key manager registers,
 * and checks the result of each one. It covers building the PIN block from the caller's keyboard,
 * turning PIN length changes into key presses, and recording the quit outcome. The manager's
 * private control, returnCode, pinBlock and pinBlockLength fields are read by reflection. Key
 * presses are collected by pointing the control's callback at a list. The keyboard supplier reads
 * the keyboard field each time it is called, so setting the field partway through a test changes
 * what the next command sees.
 */
package gedi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.gertec.gedi.enums.GEDI_KBD_e_Key;
import br.com.gertec.gedi.g;
import br.com.gertec.gedi.structs.GEDI_KMS_st_Control;
import terminal.TerminalKms;

/** The terminal's PIN commands, sent to the callback that the key manager registers. */
@RunWith(RobolectricTestRunner.class)
public class PinCallbackTest {
    /**
     * Callback type for PIN commands. Any other type gets -1 from sendPinCommand.
     */
    private static final int PIN = PinProtocol.CALLBACK_PIN.getCode();

    private final TerminalKms driver = new TerminalKms();
    private final List<GEDI_KBD_e_Key> pressed = new ArrayList<>();
    private g keyboard;
    private KeyManagerImpl keys;
    /**
     * Filled by each sendPinCommand and read back by the tests. What outlen[0] holds differs from
     * command to command.
     */
    private final byte[] output = new byte[128];
    private final int[] outlen = new int[1];

    /** The caller's keyboard: digit d sits at key code 100 + d. */
    private static g keyboard() {
        g keyboard = new g() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public int a(int digit) {
                return 100 + digit;
            }
        };
        // These four values come back as the last four expected PIN block values, in the order k,
        // m, l, n (1, 3, 2, 4).
        keyboard.k = 1;
        keyboard.l = 2;
        keyboard.m = 3;
        keyboard.n = 4;
        return keyboard;
    }

    private static int code(PinProtocol protocol) {
        return protocol.getCode();
    }

    /**
     * Keeps only the low 8 bits of each value, so a character such as '3' is sent as 51.
     */
    private int send(int... values) throws Exception {
        byte[] command = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            command[i] = (byte) values[i];
        }
        return driver.sendPinCommand(PIN, command, output, outlen);
    }

    /**
     * A renamed field makes this throw NoSuchFieldException, because it looks the field up by its
     * exact name.
     */
    private Object field(String name) throws Exception {
        Field field = KeyManagerImpl.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(keys);
    }

    /**
     * Sends QUIT with the outcome and two zero bytes, then returns the return code the manager
     * stored.
     */
    private int quit(PinProtocol result) throws Exception {
        assertEquals(0, send(code(PinProtocol.PIN_CMD_QUIT), code(result), 0, 0));
        return (Integer) field("returnCode");
    }

    @Before
    public void setUp() throws Exception {
        keys = (KeyManagerImpl) ServiceLocator.getKeyManager(RuntimeEnvironment.getApplication(), driver, () -> keyboard);
        ((GEDI_KMS_st_Control) field("control")).cb = pressed::add;
    }

    @Test
    public void prepareBuildsThePinBlockWithTheCallersKeys() throws Exception {
        // Through the test keyboard, the digits 3,1,4,1,5,9,2,6,5,0 become
        // 103,101,104,101,105,109,102,106,105,100, the first ten expected PIN block values.
        int[] prepare = {code(PinProtocol.PIN_CMD_PREPARE), 0, 0, 0, '3', '1', '4', '1', '5', '9', '2', '6', '5', '0'};
        // The keyboard field is still null here, yet PREPARE answers 0 and leaves outlen at 1.
        assertEquals(0, send(prepare));
        assertEquals(1, outlen[0]);

        keyboard = keyboard();
        assertEquals(0, send(prepare));
        // With the keyboard set, outlen[0] is 105 and output starts with 103, the code for the
        // first digit, 3.
        assertEquals(105, outlen[0]);
        int[] expected = {103, 101, 104, 101, 105, 109, 102, 106, 105, 100, 1, 3, 2, 4};
        assertArrayEquals(expected, driver.pinBlockValues);
        assertEquals(103, output[0] & 0xFF);
    }

    @Test
    public void updateTurnsPinLengthChangesIntoKeyPresses() throws Exception {
        int update = code(PinProtocol.PIN_CMD_UPDATE);
        // Going to length 3 and then to length 1 gives one ASTERISK and then two CLEARs, one for
        // each digit removed.
        send(update, 3);
        send(update, 1);
        assertEquals(Arrays.asList(GEDI_KBD_e_Key.ASTERISK, GEDI_KBD_e_Key.CLEAR, GEDI_KBD_e_Key.CLEAR), pressed);
        assertEquals(1, outlen[0]);

        ((GEDI_KMS_st_Control) field("control")).cb = null;
        assertEquals(0, send(update, 0));
        assertEquals(3, pressed.size());
    }

    @Test
    public void quitRecordsTheOutcome() throws Exception {
        assertEquals(12214, quit(PinProtocol.PIN_QUIT_CANCEL));
        // Cancel also reports a CANCEL key press, which is the first entry in pressed.
        assertEquals(GEDI_KBD_e_Key.CANCEL, pressed.get(0));
        assertEquals(12215, quit(PinProtocol.PIN_QUIT_BYPASS));
        assertEquals(5, quit(PinProtocol.PIN_QUIT_TIMEOUT));
        assertEquals(12200, quit(PinProtocol.PIN_QUIT_ERROR));

        // SUCCESS with the PINBLOCKUPLOAD flag is followed by a length byte of 8 and the eight
        // block bytes 9 down to 2. The manager stores these with return code 0.
        int[] upload = {code(PinProtocol.PIN_CMD_QUIT), code(PinProtocol.PIN_QUIT_SUCCESS),
                code(PinProtocol.PIN_QUIT_PINBLOCKUPLOAD), 8, 9, 8, 7, 6, 5, 4, 3, 2};
        assertEquals(0, send(upload));
        assertEquals(0, field("returnCode"));
        assertEquals(8, field("pinBlockLength"));
        assertArrayEquals(new byte[]{9, 8, 7, 6, 5, 4, 3, 2}, Arrays.copyOf((byte[]) field("pinBlock"), 8));
    }

    @Test
    public void otherCallbackTypesAnswerMinusOne() throws Exception {
        // Type PIN + 1 gets -1 even though the UPDATE command itself is valid.
        assertEquals(-1, driver.sendPinCommand(PIN + 1, new byte[]{(byte) code(PinProtocol.PIN_CMD_UPDATE), 1}, output, outlen));
    }
}

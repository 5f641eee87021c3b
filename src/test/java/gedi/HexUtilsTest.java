/*
 * Checks that hex output has two zero-padded upper-case digits per byte, and is empty for no
 * bytes.
 */
package gedi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexUtilsTest {
    @Test
    public void toHexGivesTwoUpperCaseDigitsPerByte() {
        assertEquals("0AFF", HexUtils.toHex(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals("", HexUtils.toHex(new byte[0]));
    }
}

/*
 * Converts a byte array to uppercase hex, two digits per byte, so {10, -1} gives "0AFF".
 */
package gedi;

public class HexUtils {
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte value : bytes) {
            builder.append(String.format("%02X", value));
        }

        return builder.toString();
    }
}

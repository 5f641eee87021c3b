package gedi;

public class HexUtils {
    /**
     * Produces two upper-case digits per byte, e.g. {0x0A, (byte)0xFF} gives "0AFF". Null input
     * throws.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        byte[] source = bytes;
        int length = bytes.length;

        for(int index = 0; index < length; ++index) {
            byte value = source[index];
            builder.append(String.format("%02X", value));
        }

        return builder.toString();
    }
}

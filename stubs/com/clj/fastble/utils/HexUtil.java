// Stand-in for FastBle's com.clj.fastble.utils.HexUtil (FastBle is served by no reachable registry):
// hex text conversions, written from this project's callers.
package com.clj.fastble.utils;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lowercase hex without separators.
     */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Like {@link #encodeHexStr(byte[])}, but null for a null or empty array.
     */
    public static String formatHexString(byte[] data) {
        return data == null || data.length < 1 ? null : encodeHexStr(data);
    }

    /**
     * Upper-cases the text and reads it two digits a byte; null for null or "".
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.trim().toUpperCase();
        byte[] d = new byte[hexString.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) (Character.digit(hexString.charAt(2 * i), 16) << 4
                    | Character.digit(hexString.charAt(2 * i + 1), 16));
        }
        return d;
    }
}

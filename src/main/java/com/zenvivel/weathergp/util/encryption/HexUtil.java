/*
 * Turns a byte array into lower-case hex text by looking each half-byte up in a fixed digit table
 * and filling a char array of exactly twice the input length; an empty array gives an empty
 * string.
 */
package com.zenvivel.weathergp.util.encryption;

public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits per byte, most significant first: {0x0f, (byte) 0xa0} gives "0fa0".
     */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops the sign bits a negative byte carries, so (byte)
            // 0xa0, which is -96, shifts to -6 and masks to 10, giving 'a'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}

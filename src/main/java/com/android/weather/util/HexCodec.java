/*
 * Converts between ints or byte arrays and fixed-width hex text, in both directions.
 */
package com.android.weather.util;

/**
 * Upper-case hex text of the dial packets, without separators. A number is written in as many digits as its
 * field holds (its low bytes).
 */
public class HexCodec {

    public static String toHexByte(int value) {
        return toHex(value, 2);
    }

    public static String toHexWord(int value) {
        return toHex(value, 4);
    }

    /**
     * Text that is too long keeps its last width digits and short text is zero-padded:
     * toHex(0x1A5, 2) gives "A5" and toHex(10, 4) gives "000A". A negative int keeps the low
     * digits of its two's-complement form.
     */
    public static String toHex(int value, int width) {
        String hex = Integer.toHexString(value).toUpperCase();
        if (hex.length() >= width) {
            return hex.substring(hex.length() - width);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }

    public static int parseHex(String hex) {
        // Throws NumberFormatException on non-hex text or on a value above 7FFFFFFF.
        return Integer.parseInt(hex, 16);
    }

    public static byte[] hexToBytes(String hex) {
        // Reads two digits per byte, in either letter case; an odd last digit is ignored.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking to 0..255 gives each byte exactly two digits: the bytes 0x0A and 0xFF give
            // "0AFF".
            sb.append(toHexByte(b & 0xFF));
        }
        return sb.toString();
    }
}

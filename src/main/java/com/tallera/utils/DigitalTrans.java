/*
 * Converts between bytes, hex strings, ints and bit strings when building and parsing band
 * packets.
 */
package com.tallera.utils;

/**
 * Hex/number conversions of the band protocol (hex strings are upper case, two chars a byte).
 */
public class DigitalTrans {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking keeps the value 0–255, so each byte prints as exactly two digits.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Bytes of a hex string, either case; an odd length gets a leading 0. */
    public static byte[] hexStringToBytes(String hex) {
        // "ABC" becomes "0ABC", giving {0x0A, 0xBC}; a non-hex character throws
        // NumberFormatException.
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt gives 0–255, and the cast to byte keeps the bit pattern: 0xBC becomes -68.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Value of a hex string; longer than 8 digits keeps the low 32 bits. */
    public static int hexToInt(String hex) {
        // Parsing as long accepts "FFFFFFFF"; the int cast then gives -1. More than 16 digits
        // overflows the long and throws.
        return (int) Long.parseLong(hex, 16);
    }

    /** Hex of a non-negative value, zero-padded to whole bytes: 5 gives "05", 2024 gives "07E8". */
    public static String intToHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        // A negative value prints as 8 two's-complement digits, so its result is always
        // "FFFFFFFF"-length.
        return hex.length() % 2 == 1 ? "0" + hex : hex;
    }

    /** Unsigned value of a byte. */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /** Left-pads a one-char string with 0: "5" gives "05"; longer strings are returned unchanged. */
    public static String padTwoDigits(String s) {
        return s.length() < 2 ? "0" + s : s;
    }

    /** Four bits per hex digit, most significant first: "A3" gives "10100011". */
    public static String hexToBinary(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            // toBinaryString drops leading zeros, so each digit is padded back to four bits: "5"
            // gives "101", then "0101".
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }

    /** The digit "0".."9" as an int. */
    public static int charToInt(String digit) {
        return Integer.parseInt(digit);
    }

    /** A little-endian 16-bit word as big-endian hex: "2831" gives "3128" (stage digit, then 3 digits of minutes). */
    public static String decodeNibbles(String word) {
        // Needs at least 4 characters; a shorter word throws StringIndexOutOfBoundsException.
        return word.substring(2, 4) + word.substring(0, 2);
    }
}

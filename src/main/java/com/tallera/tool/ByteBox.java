/*
 * Reads 16-bit unsigned values from byte pairs in either byte order and formats bytes as a spaced
 * hex dump for logging.
 */
package com.tallera.tool;

/**
 * Byte helpers for the RuiRui band packets.
 */
public class ByteBox {

    /** Unsigned 16-bit value of two bytes, high byte first. */
    public static int bigEndianToInt(byte[] bytes) {
        // The & 0xFF stops sign extension: {0x01, 0xA0} gives 0x01A0 = 416, not a negative value.
        // Only bytes[0] and bytes[1] are read.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /** Unsigned 16-bit value of two bytes, low byte first. */
    public static int littleEndianToInt(byte[] bytes) {
        // Same pair read the other way: {0x01, 0xA0} gives 0xA001 = 40961.
        return ((bytes[1] & 0xFF) << 8) | (bytes[0] & 0xFF);
    }

    /** Hex dump for the log, e.g. "01 A0 FF". */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Formatter prints a negative byte as its unsigned two digits, so (byte) -1 appears as
            // "FF".
            sb.append(String.format("%02X ", b));
        }
        // trim drops the single space left after the last byte.
        return sb.toString().trim();
    }
}

/*
 * Checks HexCodec's fixed-width hex helpers on one-byte and two-byte values.
 */
package com.android.weather.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexCodecTest {

    @Test
    public void dialPacketFieldsKeepTheirWidths() {
        assertEquals("0A", HexCodec.toHexByte(10));
        // Only the low byte is kept: 256 gives "00".
        assertEquals("00", HexCodec.toHexByte(256));
        // 20 * 255 = 5100, which is 0x13EC in four digits.
        assertEquals("13EC", HexCodec.toHexWord(20 * 255));
        assertEquals("0002", HexCodec.toHex(2, 4));
        // -1 keeps only its last two hex digits.
        assertEquals("FF", HexCodec.toHex(-1, 2));
        assertEquals(0xF1, HexCodec.parseHex("f1"));
    }

    @Test
    public void bytesRoundTripInUpperCase() {
        byte[] reply = {(byte) 0xF1, 0x01, 0x13, (byte) 0xEC, 0x01};
        assertEquals("F10113EC01", HexCodec.bytesToHex(reply));
        assertArrayEquals(reply, HexCodec.hexToBytes("F10113EC01"));
    }
}

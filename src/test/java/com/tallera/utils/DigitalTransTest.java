/*
 * Checks the DigitalTrans conversions between numbers, bytes and hex text that band commands and
 * the band's reply packets are built from.
 */
package com.tallera.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigitalTransTest {

    @Test
    public void commandsAreWholeBytes() {
        assertEquals("05", DigitalTrans.intToHex(5));
        assertEquals("FF", DigitalTrans.intToHex(255));
        // 2024 is 0x7E8; intToHex pads it to 07E8, a whole number of bytes.
        assertEquals("07E8", DigitalTrans.intToHex(2024));
        assertArrayEquals(new byte[]{0x08, 0x07, (byte) 0xE8, 0x03}, DigitalTrans.hexStringToBytes("08" + DigitalTrans.intToHex(2024) + "03"));
        // Lower-case hex is accepted.
        assertArrayEquals(new byte[]{0x32, 0x0B}, DigitalTrans.hexStringToBytes("320b"));
    }

    @Test
    public void packetsDecodeAsTheBandSendsThem() {
        String hex = DigitalTrans.bytesToHex(new byte[]{0x2E, (byte) 0xE8, 0x07, (byte) 0xF5});
        assertEquals("2EE807F5", hex);
        // little-endian year: low byte first
        assertEquals(2024, DigitalTrans.hexToInt(hex.substring(4, 6) + hex.substring(2, 4)));
        // (byte) 0xF5 is -11 in Java; byteToInt gives it back as the unsigned 245.
        assertEquals(245, DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(hex.substring(6, 8))));
        assertEquals(0x04030201, DigitalTrans.hexToInt("0000000004030201"));
        assertEquals("05", DigitalTrans.padTwoDigits("5"));
        // A string already two characters or longer comes back unchanged.
        assertEquals("2024", DigitalTrans.padTwoDigits("2024"));
        assertEquals("10100011", DigitalTrans.hexToBinary("a3"));
        assertEquals(1, DigitalTrans.charToInt("1"));
        // sleep segment word 0x3028 sent low byte first: stage 3, 0x028 = 40 minutes
        String segment = DigitalTrans.decodeNibbles("2830");
        // Together these asserts make segment begin 3028, the two bytes of 2830 swapped.
        assertEquals(3, DigitalTrans.hexToInt(segment.substring(0, 1)));
        assertEquals(40, DigitalTrans.hexToInt(segment.substring(1, 4)));
    }
}

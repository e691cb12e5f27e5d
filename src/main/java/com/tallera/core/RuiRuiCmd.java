/*
 * Builds one-byte request packets; each call returns a fresh array, so a caller may change its
 * copy.
 */
package com.tallera.core;

/**
 * Request packets of the RuiRui band. A request is the head byte of the packets that answer it:
 * 0x36 asks for the day records, 0x33 for the real-time values.
 */
public class RuiRuiCmd {

	public static byte[] syncCommand() {
		return new byte[]{0x36};
	}

	public static byte[] queryCommand() {
		return new byte[]{0x33};
	}
}

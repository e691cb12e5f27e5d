package com.tallera.dfu;

/**
 * <p>
 * Debug logger whose methods discard every message.
 * </p>
 */
public class DebugLogger {


    /**
     * Discards a verbose message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message to log.
     */
    public static void v(final String tag, final String msg) {

    }

    /**
     * Discards a debug message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message to log.
     */
    public static void d(final String tag, final String msg) {

    }

    /**
     * Discards an informational message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message to log.
     */
    public static void i(final String tag, final String msg) {

    }

    /**
     * Discards a warning message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message to log.
     */
    public static void w(final String tag, final String msg) {

    }

    /**
     * Discards an error message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message to log.
     */
    public static void e(final String tag, final String msg) {

    }

    /**
     * Discards a "What a Terrible Failure" message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message to log.
     */
    public static void wtf(final String tag, final String msg) {

    }
}

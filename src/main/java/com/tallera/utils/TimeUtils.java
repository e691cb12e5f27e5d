/*
 * Splits a minute count into whole hours and leftover minutes; for example, 135 gives 2 and 15.
 */
package com.tallera.utils;

public class TimeUtils {

    /** Whole hours of a minute count. */
    public static int getHours(int minutes) {
        return minutes / 60;
    }

    /** Minutes left over after the whole hours. */
    public static int getMinutes(int minutes) {
        return minutes % 60;
    }
}

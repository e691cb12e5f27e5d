/*
 * Turns a date string or the current day into epoch milliseconds at local midnight.
 */
package com.tallera.tool;

import java.util.Calendar;

public class TimeBox {

    /** Epoch ms of 00:00 on a date written "year:month:day", parts unpadded, e.g. "2024:3:7". */
    public static long dateToMillis(String date) {
        String[] parts = date.split(":");
        Calendar calendar = Calendar.getInstance();
        // Without clear, the set below would keep the current hour, minute and millisecond.
        calendar.clear();
        // Calendar months are zero-based: "2024:3:7" sets (2024, 2, 7), March 7 at 00:00 local
        // time. A missing or non-numeric part throws.
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return calendar.getTimeInMillis();
    }

    /** Epoch ms of today at 00:00. */
    public static long todayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Zeroing the hour, minute, second and millisecond of now gives local midnight of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

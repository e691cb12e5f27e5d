/*
 * Builds and splits the date and time strings the app uses as keys, all in the device's default
 * time zone and locale. Each call makes a new SimpleDateFormat, so these static methods share no
 * formatter between threads.
 */
package com.tallera.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day keys are "yyyy-MM-dd", exercise keys "yyyy-MM-dd HH:mm".
 */
public class TimeUtil {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String formatDay(long millis) {
        return formatDate(new Date(millis));
    }

    /** Today as "yyyy-MM-dd". */
    public static String getTodayDate() {
        return formatDate(new Date());
    }

    /** Time stamp of the last sync, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** "yyyy-MM-dd" of a "yyyy-MM-dd HH:mm" key. */
    public static String getDatePart(String dateTime) {
        // A string with no space comes back whole.
        return dateTime.split(" ")[0];
    }

    /** "HH:mm" of a "yyyy-MM-dd HH:mm" key. */
    public static String getTimePart(String dateTime) {
        String[] parts = dateTime.split(" ");
        // A key with no time part is treated as midnight.
        return parts.length > 1 ? parts[1] : "00:00";
    }

    /** 1 = Monday .. 7 = Sunday of a "yyyy-MM-dd" date (anything after the date is ignored). */
    public static int getDayOfWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            // On a parse failure the calendar keeps the current time, so the result is today's
            // weekday instead of an error.
            e.printStackTrace();
        }
        // Calendar counts Sunday 1 to Saturday 7. Monday is 2, so (2 + 5) % 7 + 1 = 1; Sunday is
        // 1, so (1 + 5) % 7 + 1 = 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /** Number of days of the month of a "yyyy-MM" or "yyyy-MM-dd" date. */
    public static int getDaysOfMonth(String date) {
        String[] parts = date.split("-");
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so only the year and month decide the result; a
        // February of a leap year gives 29.
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long millis) {
        return field(millis, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        return field(millis, Calendar.MINUTE);
    }

    public static int getSecond(long millis) {
        return field(millis, Calendar.SECOND);
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    /** "HH:mm" of a minute of the day, wrapping at 24 h. */
    public static String minutesToTime(int minuteOfDay) {
        // The double modulo also folds negative values: -30 becomes 1410, "23:30", and 1500
        // becomes 60, "01:00".
        int minutes = ((minuteOfDay % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Seconds as "XhYm". */
    public static String formatDuration(int seconds) {
        // For example, 3725 s gives "1h2m"; leftover seconds are dropped.
        return seconds / 3600 + "h" + seconds % 3600 / 60 + "m";
    }
}

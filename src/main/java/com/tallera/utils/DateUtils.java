/*
 * Computes the dates that the day, week and month pagers show, as "yyyy-MM-dd" strings, using the
 * default Calendar and time zone.
 */
package com.tallera.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date offsets for the day/week/month pagers. Day keys are "yyyy-MM-dd"; weeks run Monday to Sunday.
 */
public class DateUtils {

    private static String format(Calendar calendar) {
        // A new formatter per call, because SimpleDateFormat holds state and must not be shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** "yyyy-MM-dd" of date moved by offset days. */
    public static String getDateByDayOffset(Date date, int offset) {
        Calendar calendar = calendarOf(date);
        // Calendar.add rolls over month and year: 2024-12-31 plus 1 gives 2025-01-01.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return format(calendar);
    }

    /** date moved by offset weeks. */
    public static Date getDateByWeekOffset(Date date, int offset) {
        Calendar calendar = calendarOf(date);
        // Moving by weeks keeps the weekday and time of day; the result is a Date, not a string.
        calendar.add(Calendar.WEEK_OF_YEAR, offset);
        return calendar.getTime();
    }

    /** "yyyy-MM-dd" of date moved by offset months (day of month kept where the month has it). */
    public static String getDateByMonthOffset(Date date, int offset) {
        Calendar calendar = calendarOf(date);
        // The day is clamped to the target month's length: 2024-01-31 plus 1 month gives
        // 2024-02-29.
        calendar.add(Calendar.MONTH, offset);
        return format(calendar);
    }

    /** The seven days, Monday to Sunday, of the week holding date. */
    public static List<String> getWeekDates(Date date) {
        Calendar calendar = calendarOf(date);
        // Days since Monday, with DAY_OF_WEEK running 1 = Sunday to 7 = Saturday: Monday (2) gives
        // 0, Saturday (7) gives 5, Sunday (1) gives 6.
        int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -sinceMonday);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(format(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** Every day of the month holding date, ascending. */
    public static List<String> getMonthDates(Date date) {
        Calendar calendar = calendarOf(date);
        // Starting from day 1 makes the loop cover the whole month, whatever day date falls on.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The real length of this month, for example 29 for February 2024.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            dates.add(format(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** The weekday name (Config.WEEK_NAMES) of each day of getMonthDates(date), in the same order. */
    public static List<String> getMonthWeekdays(Date date) {
        Calendar calendar = calendarOf(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            // Uses the same Monday-based index as getWeekDates, which matches the order of
            // Config.WEEK_NAMES.
            names.add(Config.WEEK_NAMES[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return names;
    }
}

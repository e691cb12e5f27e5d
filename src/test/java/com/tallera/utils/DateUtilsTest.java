/*
 * Checks the DateUtils and TimeUtil date helpers at month, year and leap-day edges. Weeks must run
 * Monday to Sunday, month offsets must land on a valid day, and month lists must cover every day.
 * Weekday names come from Config.WEEK_NAMES, Monday first.
 */
package com.tallera.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class DateUtilsTest {

    /**
     * Noon in the default time zone keeps each date twelve hours from either midnight, so a
     * daylight-saving hour cannot move it to another day.
     */
    private static Date day(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " 12:00");
    }

    @Test
    public void weeksRunMondayToSundayAcrossMonthAndYearEnds() throws Exception {
        // Wednesday 2025-01-01 and Sunday 2023-12-31 (a Sunday ends its week, it does not start the next).
        assertEquals(Arrays.asList("2024-12-30", "2024-12-31", "2025-01-01", "2025-01-02", "2025-01-03", "2025-01-04", "2025-01-05"),
                DateUtils.getWeekDates(day("2025-01-01")));
        List<String> week = DateUtils.getWeekDates(day("2023-12-31"));
        assertEquals("2023-12-25", week.get(0));
        assertEquals("2023-12-31", week.get(6));
        assertEquals("2024-01-01", DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(day("2023-12-31"), 1)).get(0));
        // getDayOfWeek numbers Monday 1 through Sunday 7 and ignores a time written after the
        // date.
        assertEquals(1, TimeUtil.getDayOfWeek("2024-12-30"));
        assertEquals(7, TimeUtil.getDayOfWeek("2023-12-31 08:15"));
    }

    @Test
    public void monthPagesCoverWholeMonthsAcrossYearEnd() throws Exception {
        // January 31 plus one month has no February 31, so the result falls back to the leap day,
        // the 29th.
        assertEquals("2024-02-29", DateUtils.getDateByMonthOffset(day("2024-01-31"), 1));
        assertEquals("2024-01-15", DateUtils.getDateByMonthOffset(day("2023-12-15"), 1));
        assertEquals("2023-12-31", DateUtils.getDateByDayOffset(day("2024-01-01"), -1));
        assertEquals(TimeUtil.getTodayDate(), DateUtils.getDateByMonthOffset(new Date(), 0));

        List<String> february = DateUtils.getMonthDates(day("2024-02-10"));
        assertEquals(29, february.size());
        assertEquals("2024-02-01", february.get(0));
        assertEquals("2024-02-29", february.get(28));
        assertEquals(29, TimeUtil.getDaysOfMonth("2024-02"));
        assertEquals(31, DateUtils.getMonthDates(day("2023-12-01")).size());
        // 2024-04-01 is a Monday, 2024-04-30 a Tuesday.
        List<String> names = DateUtils.getMonthWeekdays(day("2024-04-20"));
        // The list has one name per day of the month, so index 29 is the 30th.
        assertEquals(Config.WEEK_NAMES[0], names.get(0));
        assertEquals(Config.WEEK_NAMES[1], names.get(29));
        // WEEK_NAMES[6] must equal the default locale's short name for a Sunday.
        assertEquals(new SimpleDateFormat("EEE").format(day("2024-04-07")), Config.WEEK_NAMES[6]);
    }
}

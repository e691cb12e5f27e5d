/*
 * Mutable: the month steps change the object in place.
 */
package com.tallera.view.widget.date;

import java.util.Calendar;
import java.util.Locale;

/**
 * A year, a month (from 1) and a day; toString gives "yyyy-MM-dd".
 */
public class CustomDate {

    private int year;
    private int month;
    private int day;

    /**
     * Today.
     */
    public CustomDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void nextMonth() {
        // After December the month wraps to 1 and the year goes up; the day is kept as it is.
        if (++month > 12) {
            month = 1;
            year++;
        }
    }

    public void lastMonth() {
        // Before January the month wraps to 12 of the year before.
        if (--month < 1) {
            month = 12;
            year--;
        }
    }

    @Override
    public String toString() {
        // Zero-padded with Locale.US digits: year 5, month 3 and day 7 give "0005-03-07".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}

/*
 * Both accessors hand over the map itself, not a copy, so every holder of it sees changes made
 * through it.
 */
package com.tallera.view.widget.date;

import java.util.HashMap;

/**
 * The DayData of a month's workout days, keyed by day of the month (from 1).
 */
public class CalendarSportLinesData {

    private HashMap<Integer, DayData> dayDataMap = new HashMap<>();

    public HashMap<Integer, DayData> getDayDataMap() {
        return dayDataMap;
    }

    public void setDayDataMap(HashMap<Integer, DayData> dayDataMap) {
        this.dayDataMap = dayDataMap;
    }
}

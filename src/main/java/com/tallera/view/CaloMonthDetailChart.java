/*
 * Adapts DetailMonthStepChart to callers that count days from zero and pass values first, by
 * shifting the day count and swapping the two lists before the parent draws.
 */
package com.tallera.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Calories per day of a month. Its callers give the last 0-based day and the lists in the order
 * (values, days).
 */
public class CaloMonthDetailChart extends DetailMonthStepChart {

    public CaloMonthDetailChart(Context context) {
        super(context);
    }

    public CaloMonthDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMonthDay(int lastDayIndex) {
        // A last index of 30 becomes 31 slots in the parent.
        super.setMonthDay(lastDayIndex + 1);
    }

    @Override
    public void setDailyList(List values, List days) {
        // The swap gives the parent (days, values), which it needs to place the bars and derive
        // the scale from the values.
        super.setDailyList(days, values);
    }
}

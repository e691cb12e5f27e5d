/*
 * Only the type is new; both constructors defer to DetailWeekChart, which does all the drawing and
 * data handling.
 */
package com.tallera.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Calories per day of one week: DetailWeekChart's seven slots, Monday to Sunday, given (values,
 * 0-based weekdays).
 */
public class CaloWeekDetailChart extends DetailWeekChart {

    public CaloWeekDetailChart(Context context) {
        super(context);
    }

    public CaloWeekDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

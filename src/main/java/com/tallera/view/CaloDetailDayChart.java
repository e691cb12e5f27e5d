/*
 * Adds no behaviour of its own to DetailStepChart. Both constructors pass straight through, so it
 * draws and takes data exactly as its parent does.
 */
package com.tallera.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Calories per hour of one day: DetailStepChart's 24 slots, given (values, hours).
 */
public class CaloDetailDayChart extends DetailStepChart {

    public CaloDetailDayChart(Context context) {
        super(context);
    }

    public CaloDetailDayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Adds only the two View constructors, including the AttributeSet one that layout inflation uses.
 * Nothing is overridden, so all drawing comes from HeartDetailChart.
 */
package com.tallera.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Heart rate over one workout: HeartDetailChart's curve, one point per sample, with the bottom
 * labels spread over the workout's duration.
 */
public class PolyLineHeartDetailChart extends HeartDetailChart {

    public PolyLineHeartDetailChart(Context context) {
        super(context);
    }

    public PolyLineHeartDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

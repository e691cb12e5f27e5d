/*
 * Reuses the month bar chart's layout, grid lines and day labels, and replaces only how a bar is
 * drawn and how the scale is labelled. setDailyList stores the lists and redraws without touching
 * maxValue, so the scale stays at 720 minutes unless setMAXVALUE changes it.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Month version of DetailWeekSleepChart: one column per day with deep, light and awake bands
 * stacked in minutes against maxValue, labelled in hours.
 */
public class DetailMonthSleepChart extends DetailMonthStepChart {

    int deepColor = 0xffff9300;
    int lightColor = 0xff91d261;
    int awakeColor = 0xffebe8e8;
    List<Integer> deepList = new ArrayList<>();
    List<Integer> lightList = new ArrayList<>();

    public DetailMonthSleepChart(Context context) {
        super(context);
        // 720 minutes, which is 12 hours, labelled "12.0h" at the top and "6.0h" in the middle.
        maxValue = 720;
    }

    public DetailMonthSleepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxValue = 720;
    }

    @Override
    void drawBar(Canvas canvas, int i, float left, float right) {
        float deepTop = barTop(deepList.get(i));
        // The bands stack from the bottom: deep first, then light above it. Each top comes from
        // the running sum, and barTop clamps it to the chart.
        float lightTop = barTop(deepList.get(i) + lightList.get(i));
        barPaint.setColor(deepColor);
        canvas.drawRect(left, deepTop, right, barBottom, barPaint);
        barPaint.setColor(lightColor);
        canvas.drawRect(left, lightTop, right, deepTop, barPaint);
        // The awake band fills the rest of the total.
        barPaint.setColor(awakeColor);
        canvas.drawRect(left, barTop(values.get(i)), right, lightTop, barPaint);
    }

    @Override
    String valueLabel(int value) {
        // For example, 450 minutes shows as "7.5h".
        return decimalFormat.format(value / 60f) + "h";
    }

    /**
     * The lists are indexed together, in minutes. The awake band is drawn as the total less deep
     * and light, as in DetailWeekSleepChart.
     */
    public void setDailyList(List<Integer> days, List<Integer> totalList, List<Integer> deepList, List<Integer> lightList, List<Integer> awakeList) {
        this.days = days;
        this.values = totalList;
        this.deepList = deepList;
        this.lightList = lightList;
        invalidate();
    }

    public void setMAXVALUE(int maxValue) {
        // There is no invalidate here, so the new scale appears on the next redraw, such as the
        // one setDailyList triggers.
        this.maxValue = maxValue;
    }
}

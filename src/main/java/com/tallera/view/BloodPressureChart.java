/*
 * Draws a daily chart of 24 hourly slots. Each slot can hold a bar for a first value and a second
 * bar in another color that runs from the second value's height to the top of the first bar. Every
 * frame, onDraw recomputes the layout: plot width after padding and the label column, a baseline
 * above the time labels, a slot width that fits 24 slots and 23 gaps, and the plot height. It then
 * draws the time axis, the guide lines and the bars. Values are clamped to maxValue and scaled to
 * the plot height. setDailyList supplies the slot indices and both value lists.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BloodPressureChart extends View {

    int axisColor = 0xff929292;
    int barColor = 0xff6ac919;
    int barColorAlt = 0xffe8e833;
    /**
     * Field initializers run after super(context), so getContext() is already available to dpToPx
     * here.
     */
    int strokeWidth = dpToPx(1f);
    PathEffect dashEffect;
    Paint barPaint;

    float stepWidth = 0f;

    Paint axisPaint;
    Path path;
    float chartWidth = 0f;
    float chartHeight = 0f;
    Paint textPaint;
    Rect timeTextBounds;
    String timeSample = "00:00";
    DisplayMetrics metrics;
    private int maxValue = 160;
    float originX = 0;

    /**
     * These lists are parallel. For each entry i of firstValues, drawBars reads
     * secondValues.get(i) and the slot index xPositions.get(i), normally 0 to 23. The other two
     * lists must be at least as long as firstValues.
     */
    List<Integer> firstValues = new ArrayList<>();
    List<Integer> secondValues = new ArrayList<>();
    List<Integer> xPositions = new ArrayList<>();
    List<String> timeLabels = new ArrayList<>();
    float gridStrokeWidth = dpToPx(1f);
    /**
     * Used only to measure the width of the left label column (valueTextBounds). That width is
     * measured once in initPaints, so later changes to maxLabel do not widen the column.
     */
    String maxLabel = "1000";
    private float labelOffset = dpToPx(4f);
    float labelSpacing = dpToPx(8f);
    private Context context;
    private Rect valueTextBounds;
    float viewBottom = 0f;
    float plotBottom = 0f;
    float slotWidth = 0f;
    float barGap = dpToPx(5f);
    float barBase = 0f;
    float plotTop = 0f;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    float shadowRadius = dpToPx(2f);
    int shadowColor = 0xffffffff;

    public BloodPressureChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public BloodPressureChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Example: originX 40, slot width 10.6 and gap 15 give a step of 25.6, so slot 4 starts at 40
     * + 4*25.6 = 142.4.
     */
    private float indexToX(int index) {
        return (originX + stepWidth * index);
    }

    /**
     * Rounds half away from zero. At density 2, 1.75 dp is 3.5 px plus 0.5, which truncates to 4.
     */
    private int dpToPx(float dp) {
        float pixels = getContext().getResources().getDisplayMetrics().density * dp;
        int roundedPixels = (int) (pixels + 0.5f * (dp >= 0 ? 1 : -1));
        return roundedPixels;
    }

    /**
     * getWidth and getHeight are still 0 during construction. onDraw recomputes chartWidth and
     * chartHeight before any drawing uses them.
     */
    private void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(axisColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);
        barPaint.setTextSize(dpToPx(12));
        chartWidth = getWidth();
        chartHeight = getHeight();
        timeTextBounds = new Rect();
        barPaint.getTextBounds(timeSample, 0, timeSample.length(), timeTextBounds);


        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        timeLabels.add("00:00");
        timeLabels.add("04:00");
        timeLabels.add("08:00");
        timeLabels.add("12:00");
        timeLabels.add("16:00");
        timeLabels.add("20:00");
        timeLabels.add("23:59");


        axisPaint = new Paint();
        axisPaint.setColor(axisColor);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);


        valueTextBounds = new Rect();
        textPaint = new Paint();
        textPaint.setColor(axisColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(dpToPx(10));
        textPaint.getTextBounds(maxLabel, 0, maxLabel.length(), valueTextBounds);

        dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);


        path = new Path();
        axisPaint.setStrokeWidth(gridStrokeWidth);


    }

    /**
     * Walks all 24 slots, advancing by slot width plus gap each time. It draws timeLabels[i/4] at
     * slots 0, 4, ..., 20 and the last label at slot 23. Example: i = 20 gives index 5, "20:00".
     * The fractional text-width offsets pull each label left toward its slot start.
     */
    private void drawTimeAxis(Canvas canvas) {
        float startX = (int) getPaddingLeft() + valueTextBounds.width();

        barPaint.setColor(axisColor);
        // The axis sits 2 dp below the bar baseline and spans the full plot width.
        canvas.drawLine(startX,
                plotBottom + dpToPx(2f),
                chartWidth + startX,
                plotBottom + dpToPx(2f),
                barPaint);

        for (int i = 0; i < 24; i++) {
            if (i % 4 == 0 || i == 23) {
                if (i == 23) {
                    canvas.drawText(timeLabels.get(timeLabels.size() - 1),
                            startX - timeTextBounds.width() / 2.3f,
                            viewBottom,
                            textPaint);
                    break;
                }
                canvas.drawText(timeLabels.get(i / 4),
                        startX - timeTextBounds.width() / 3.0f,
                        viewBottom,
                        textPaint);
            }
            startX += slotWidth + barGap;
        }
    }

    /**
     * Each value is clamped to maxValue and mapped to y = top + chartHeight * (1 - val/maxValue).
     * Example: maxValue 160, chartHeight 300 and val 80 put the bar top at top + 150.
     */
    private void drawBars(Canvas canvas) {

        int size = firstValues.size();
        // Must be set before indexToX is called below, because indexToX reads it.
        stepWidth = slotWidth + barGap;

        barPaint.setColor(barColor);


        for (int i = 0; i < size; i++) {
            barPaint.setColor(barColor);
            int val = firstValues.get(i);
            if (val > maxValue) val = maxValue;
            float x = indexToX(xPositions.get(i));
            float y = (getPaddingTop() + chartHeight - ((float) val / maxValue) * chartHeight);
            RectF barRect = new RectF(x, y, x + slotWidth, barBase);

            canvas.drawRect(barRect, barPaint);


            int val2 = secondValues.get(i);
            if (val2 > maxValue) val2 = maxValue;

            y = (getPaddingTop() + chartHeight - ((float) val2 / maxValue) * chartHeight);
            // The second bar runs from its own height to the first bar's top, so it appears
            // stacked above the first bar when val2 exceeds val.
            barRect.set(x, y, x + slotWidth, barRect.top);
            barPaint.setColor(barColorAlt);
            canvas.drawRect(barRect, barPaint);
        }
        barPaint.clearShadowLayer();
    }


    /**
     * Draws the half-height and top guide lines, labelled maxValue/2 and maxValue, to the left of
     * the plot. The label baselines use fixed offsets rather than the line positions.
     */
    void drawGuideLines(Canvas canvas) {
        float startX = (int) getPaddingLeft() + valueTextBounds.width();

        textPaint.setColor(axisColor);

        //参考线
        canvas.drawLine(startX, getPaddingTop() + chartHeight / 2, startX + chartWidth, getPaddingTop() + chartHeight / 2, textPaint);


        canvas.drawLine(startX,
                plotTop,
                startX + chartWidth,
                plotTop,
                textPaint);


        String label = String.valueOf(maxValue / 2);
        canvas.drawText(label,
                startX - valueTextBounds.width(),
                chartHeight / 2 + labelOffset + labelSpacing,
                textPaint);
        String label2 = String.valueOf(maxValue);
        canvas.drawText(label2,
                startX - valueTextBounds.width(),
                labelOffset + labelSpacing,
                textPaint);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barPaint.setColor(axisColor);
        // The layout values must be computed before the draw helpers run, because those helpers
        // read them.
        chartWidth = getWidth() - (int) getPaddingLeft() - (int) getPaddingRight() - valueTextBounds.width();
        viewBottom = getHeight() - getPaddingBottom();
        plotBottom = viewBottom - timeTextBounds.height() - dpToPx(6f);
        // Fits 24 slots and 23 gaps into the plot width. Example: chartWidth 600 and barGap 15
        // give (600 - 345) / 24 = 10.625.
        slotWidth = (chartWidth - (23 * barGap)) / 24;
        barBase = plotBottom;
        plotTop = getPaddingTop();
        chartHeight = barBase - plotTop;
        drawTimeAxis(canvas);
        drawGuideLines(canvas);
        // Bars share the same left edge as the axis and guide lines.
        originX = getPaddingLeft() + valueTextBounds.width();
        // With no data, only the axis and guide lines are drawn.
        if (firstValues == null || firstValues.size() < 1) {
            return;
        }
        drawBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stores the caller's lists directly rather than copies and schedules a redraw. A null
     * firstValues is handled by the check in onDraw.
     */
    public void setDailyList(List xPositions, List firstValues, List secondValues) {
        this.firstValues = firstValues;
        this.xPositions = xPositions;
        this.secondValues = secondValues;
        BloodPressureChart.this.invalidate();
    }

    /**
     * Does not invalidate the view, so the new scale appears only at the next redraw. maxLabel
     * becomes half of max.
     */
    public void setMAXVALUE(int max) {
        this.maxValue = max;
        this.maxLabel = String.valueOf("" + maxValue / 2);
    }
}

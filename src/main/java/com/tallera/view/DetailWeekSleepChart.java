/*
 * Draws a seven-column stacked bar chart of sleep per weekday from five parallel lists passed to
 * setDailyList. On every pass, onDraw recomputes the layout from the view's current size and
 * padding. It then draws the weekday baseline and labels, two horizontal grid lines with hour
 * labels, and one bar per list entry. Values are treated as minutes against maxValue: the top grid
 * line is labelled maxValue/60 hours and the middle line half of that. Each bar stacks deep sleep
 * at the bottom, light sleep above it, and the rest up to the total, with each level capped at
 * maxValue.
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

import com.tallera.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailWeekSleepChart extends View {

   DisplayMetrics displayMetrics;
    int awakeColor;
    int axisColor;
    Paint axisPaint;
    float barWidth;
    float bottomY;
    float chartHeight;
    float chartWidth;
    float columnGap;
    float columnStep;
    DecimalFormat hourFormat;
    /**
     * Bounds of sampleLabel measured with axisPaint; its width shifts each weekday label left, and
     * its height reserves room for the labels below the axis.
     */
    Rect labelBounds;
    int lightColor;
    float originX;
    int deepColor;
    Path path;
    private float topMargin;
    int selectedIndex;
    String sampleLabel;
    float labelOffset;
    int strokeWidth;
    float topY;
    /**
     * Top of the vertical scale in minutes; the default 720 puts "12.0h" on the top line and
     * "6.0h" on the middle one.
     */
    private int maxValue;
    float baselineY;
    String maxLabel;
    float axisTopY;
    float labelPadding;
    float gridStrokeWidth;
    Paint gridPaint;
    /**
     * Bounds of maxLabel at the 10dp text size, measured once in initPaints; its width is the left
     * gutter for the hour labels, and every x origin in this class adds it.
     */
    private Rect valueBounds;
    Paint textPaint;
    PathEffect dashEffect;
    int gridColor;
    /**
     * Column index for entry i, counted from the first weekday label; drawSleepBars passes it to
     * indexToX, so entries can skip days or arrive in any order.
     */
    List<Integer> dayOffsetList;
    List<Integer> deepList;
    List<Integer> lightList;
    List<Integer> awakeList;
    List<String> dayLabels;
    List<Integer> totalList;
    private Context context;

    /**
     * Both constructors set the same defaults. initPaints must come last because it reads
     * axisColor, strokeWidth, sampleLabel, maxLabel, context and the empty dayLabels list.
     */
    public DetailWeekSleepChart(Context context) {
        super(context);
        this.maxLabel = "10.00h";
        this.sampleLabel = "00";
        this.awakeColor = -1316632;
        this.axisColor = -7171438;
        this.deepColor = -27904;
        this.lightColor = -7220639;
        this.columnStep = 0.0f;
        this.chartHeight = 0.0f;
        this.chartWidth = 0.0f;
        this.gridStrokeWidth = dpToPx(1.0f);
        this.gridColor = -7733782;
        this.topMargin = dpToPx(4.0f);
        this.labelOffset = dpToPx(8.0f);
        this.strokeWidth = dpToPx(1.0f);
        this.topY = 0.0f;
        this.barWidth = 0.0f;
        this.axisTopY = 0.0f;
        this.baselineY = 0.0f;
        this.columnGap = dpToPx(30.0f);
        this.bottomY = 0.0f;
        this.labelPadding = dpToPx(15.0f);
        this.hourFormat = new DecimalFormat("0.0");
        this.selectedIndex = -1;
        this.totalList = new ArrayList();
        this.deepList = new ArrayList();
        this.lightList = new ArrayList();
        this.awakeList = new ArrayList();
        this.dayOffsetList = new ArrayList();
        this.dayLabels = new ArrayList();
        this.maxValue = 720;
        this.context = context;
        initPaints();
    }
    public DetailWeekSleepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxLabel = "10.00h";
        this.sampleLabel = "00";
        this.awakeColor = -1316632;
        this.axisColor = -7171438;
        this.deepColor = -27904;
        this.lightColor = -7220639;
        this.columnStep = 0.0f;
        this.chartHeight = 0.0f;
        this.chartWidth = 0.0f;
        this.gridStrokeWidth = dpToPx(1.0f);
        this.gridColor = -7733782;
        this.topMargin = dpToPx(4.0f);
        this.labelOffset = dpToPx(8.0f);
        this.strokeWidth = dpToPx(1.0f);
        this.topY = 0.0f;
        this.barWidth = 0.0f;
        this.axisTopY = 0.0f;
        this.baselineY = 0.0f;
        this.columnGap = dpToPx(30.0f);
        this.bottomY = 0.0f;
        this.labelPadding = dpToPx(15.0f);
        this.hourFormat = new DecimalFormat("0.0");
        this.selectedIndex = -1;
        this.totalList = new ArrayList();
        this.deepList = new ArrayList();
        this.lightList = new ArrayList();
        this.awakeList = new ArrayList();
        this.dayOffsetList = new ArrayList();
        this.dayLabels = new ArrayList();
        this.maxValue = 720;
        this.context = context;
        initPaints();
    }


    /**
     * Left edge of column slot. It is only meaningful after onDraw has set originX and
     * drawSleepBars has set columnStep; for example, originX 40 with step 104 puts slot 2 at 248.
     */
    private float indexToX(int slot) {
        return this.originX + this.columnStep * slot;
    }

    /**
     * Converts dp to whole pixels by rounding half away from zero: 1.5dp at density 1.5 gives 2.25
     * + 0.5 = 2.75, truncated to 2.
     */
    private int dpToPx(float dpValue) {
        float f;
        float scale = getContext().getResources().getDisplayMetrics().density;
        if (dpValue >= 0.0f) {
            f = 0.5f;
        } else {
            f = -0.5f;
        }
        return (int) ((dpValue * scale) + f);
    }

    /**
     * Runs from the constructor before any layout, so the width and height read here are still 0;
     * onDraw replaces chartWidth and chartHeight before anything uses them.
     */
    private void initPaints() {
        this.axisPaint = new Paint();
        this.axisPaint.setColor(this.axisColor);
        this.axisPaint.setStrokeWidth((float) this.strokeWidth);
        this.axisPaint.setStrokeJoin(Paint.Join.ROUND);
        this.axisPaint.setAntiAlias(true);
        this.axisPaint.setTextSize((float) dpToPx(12.0f));
        this.chartWidth = (float) getWidth();
        this.chartHeight = (float) getHeight();
        this.labelBounds = new Rect();
        Paint textPaint2 = this.axisPaint;
        String str = this.sampleLabel;
        textPaint2.getTextBounds(str, 0, str.length(), this.labelBounds);
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(this.displayMetrics);
        // Appends exactly seven labels, which drawDayLabels indexes 0 to 6.
        this.dayLabels.add(getResources().getString(R.string.mon));
        this.dayLabels.add(getResources().getString(R.string.tue));
        this.dayLabels.add(getResources().getString(R.string.wed));
        this.dayLabels.add(getResources().getString(R.string.thu));
        this.dayLabels.add(getResources().getString(R.string.fri));
        this.dayLabels.add(getResources().getString(R.string.sat));
        this.dayLabels.add(getResources().getString(R.string.sun));
        this.gridPaint = new Paint();
        this.gridPaint.setColor(this.axisColor);
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.valueBounds = new Rect();
        this.textPaint = new Paint();
        this.textPaint.setColor(this.axisColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setTextSize((float) dpToPx(10.0f));
        Paint paint = this.textPaint;
        String str2 = this.maxLabel;
        paint.getTextBounds(str2, 0, str2.length(), this.valueBounds);
        this.dashEffect = new DashPathEffect(new float[]{(float) dpToPx(2.0f), (float) dpToPx(2.0f)}, 0.0f);
        this.path = new Path();
        this.gridPaint.setStrokeWidth(this.gridStrokeWidth);
    }

    /**
     * Draws the horizontal axis 2dp below axisTopY across the plot width, then one label per
     * column. Each step is barWidth + columnGap, the same spacing drawSleepBars uses, so each
     * label sits under its bar's left edge, pulled back by a third of the sample label width.
     */
    private void drawDayLabels(Canvas canvas) {
        float axisStartX = ((float) getPaddingLeft()) + this.valueBounds.width();
        this.axisPaint.setColor(this.axisColor);
        canvas.drawLine(axisStartX, this.axisTopY + ((float) dpToPx(2.0f)), this.chartWidth + axisStartX, this.axisTopY + ((float) dpToPx(2.0f)), this.axisPaint);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(this.dayLabels.get(i), axisStartX - (((float) this.labelBounds.width()) / 3.0f), this.baselineY, this.textPaint);
            axisStartX += this.barWidth + this.columnGap;
        }
    }

    /**
     * Sets columnStep before the loop so that indexToX uses this pass's bar width. Entry i reads
     * index i from every list, so deepList, lightList, awakeList and dayOffsetList must each be at
     * least as long as totalList, or get throws.
     */
    private void drawSleepBars(Canvas canvas) {
        float barWidthValue = this.barWidth;
        float f = this.columnGap;
        this.columnStep = barWidthValue + f;
        int total = this.totalList.size();
        for (int i = 0; i < total; i++) {
            int deep = this.deepList.get(i).intValue();
            int light = this.lightList.get(i).intValue();
            int awake = this.awakeList.get(i).intValue();
            int totalSleep = this.totalList.get(i).intValue();
            // Caps the total and deep values at maxValue so no segment rises above the top grid
            // line.
            if (totalSleep > this.maxValue) {
                totalSleep = this.maxValue;
            }
            if (deep > this.maxValue) {
                deep = this.maxValue;
            }
            if (awake > this.maxValue) {
                int i2 = this.maxValue;
            }
            float left = indexToX(this.dayOffsetList.get(i).intValue());
            // paddingTop + chartHeight equals bottomY, so the bar top is bottomY less the value's
            // share of the height: deep 120 of 720 on a 300px plot rises 50px.
            float deepTop = (((float) getPaddingTop()) + this.chartHeight) - ((((float) deep) / ((float) this.maxValue)) * this.chartHeight);
            float currentRight = left + this.barWidth;
            float currentBottom = this.bottomY;
            this.axisPaint.setColor(this.deepColor);
            RectF rectf = new RectF(left, deepTop, currentRight, currentBottom);
            canvas.drawRect(rectf, this.axisPaint);
            // The light segment runs from the top of deep up to the combined deep + light level,
            // capped at maxValue; for 120 + 240 of 720 it spans the lower half of the plot.
            int totalExceptAwake = deep + light;
            if (totalExceptAwake > this.maxValue) {
                totalExceptAwake = this.maxValue;
            }
            float lightTop = (((float) getPaddingTop()) + this.chartHeight) - ((((float) totalExceptAwake) / ((float) this.maxValue)) * this.chartHeight);
            rectf.set(left, lightTop, currentRight, deepTop);
            this.axisPaint.setColor(this.lightColor);
            canvas.drawRect(rectf, this.axisPaint);
            // The top segment fills from the light level up to the capped total, so with a total
            // of 420 it covers the band from 360 to 420 minutes. awakeList never sets a height.
            float totalTop = (((float) getPaddingTop()) + this.chartHeight) - ((((float) totalSleep) / ((float) this.maxValue)) * this.chartHeight);
            rectf.set(left, totalTop, currentRight, lightTop);
            this.axisPaint.setColor(this.awakeColor);
            canvas.drawRect(rectf, this.axisPaint);
        }
    }

    /**
     * Both grid lines use textPaint: one at half the plot height below paddingTop, one at topY.
     * The labels divide maxValue by 120 and 60, and their y is measured from topMargin, not from
     * the padding.
     */
    void drawAxes(Canvas canvas) {
        float axisStartX = ((float) getPaddingLeft()) + this.valueBounds.width();
        this.textPaint.setColor(this.axisColor);
        canvas.drawLine(axisStartX, (this.chartHeight / 2.0f) + ((float) getPaddingTop()), this.chartWidth + axisStartX, (this.chartHeight / 2.0f) + ((float) getPaddingTop()), this.textPaint);
        canvas.drawLine(axisStartX, this.topY, this.chartWidth + axisStartX, this.topY, this.textPaint);
        canvas.drawText(this.hourFormat.format(this.maxValue / 120.0f) + "h", axisStartX - this.valueBounds.width(), (this.chartHeight / 2.0f) + this.topMargin + this.labelOffset, this.textPaint);
        canvas.drawText(this.hourFormat.format(this.maxValue / 60.0f) + "h", axisStartX - this.valueBounds.width(), this.topMargin + this.labelOffset, this.textPaint);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.axisPaint.setColor(this.axisColor);
        // The plot width excludes the padding and the hour-label gutter. The label baseline sits
        // on the bottom padding, the axis sits one label height plus 6dp above it, and bars stop
        // 2dp above the axis.
        this.chartWidth = (((float) getWidth()) - ((float) getPaddingLeft())) - ((float) getPaddingRight()) - this.valueBounds.width();
        this.baselineY = (float) (getHeight() - getPaddingBottom());
        this.axisTopY = (this.baselineY - ((float) this.labelBounds.height())) - ((float) dpToPx(6.0f));
        // Seven bars share the width left after six 30dp gaps; for example, 700px with 30px gaps
        // gives (700 - 180) / 7 ≈ 74.3px per bar.
        this.barWidth = (this.chartWidth - (this.columnGap * 6.0f)) / 7.0f;
        this.bottomY = this.axisTopY - ((float) dpToPx(2.0f));
        this.topY = (float) getPaddingTop();
        this.chartHeight = this.bottomY - this.topY;
        drawDayLabels(canvas);
        this.axisPaint.setColor(this.gridColor);
        // This is the same x that drawDayLabels starts from, which keeps bars aligned with their
        // labels. It must be set before drawSleepBars calls indexToX.
        this.originX = ((float) getPaddingLeft()) + this.valueBounds.width();
        drawAxes(canvas);
        if (this.totalList != null && this.totalList.size() >= 1) {
            drawSleepBars(canvas);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN; the coordinates are read but the result always comes from
        // View's default handling.
        if (event.getAction() == 0) {
            event.getX();
            event.getY();
        }
        return super.onTouchEvent(event);
    }


    /**
     * Keeps the caller's list references and schedules a redraw. The lists are parallel, indexed
     * together by entry, and totalList's size decides how many bars are drawn.
     */
    public void setDailyList(List<Integer> dayOffsetList2, List<Integer> totalList2, List<Integer> deepList2, List<Integer> lightList2, List<Integer> awakeList2) {
        this.dayOffsetList = dayOffsetList2;
        this.totalList = totalList2;
        this.deepList = deepList2;
        this.lightList = lightList2;
        this.awakeList = awakeList2;
        invalidate();
    }

    /**
     * Changes the scale and maxLabel without invalidating, so the new scale appears on the next
     * draw. valueBounds is not re-measured here.
     */
    public void setMAXVALUE(int MAXVALUE) {
        this.maxValue = MAXVALUE;
        this.maxLabel = "" + (this.maxValue / 2);
    }
}

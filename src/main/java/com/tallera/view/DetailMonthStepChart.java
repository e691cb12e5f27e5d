/*
 * Custom View that draws a month bar chart: three horizontal lines, value labels at the top and
 * middle, sparse day labels along the bottom and one bar per supplied day. setMonthDay sets how
 * many equal slots the width is split into. setDailyList supplies parallel day and value lists and
 * rescales. Both invalidate, so onDraw recomputes the geometry from the current size. Subclasses
 * override drawBar and valueLabel and rely on barTop, barBottom and topY, which onDraw sets before
 * any bar is drawn.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart with one slot per day of a month: slot i is day i + 1. As in DetailStepChart, the
 * scale is the smallest multiple of 600 at or above the largest value, with labels at the top and
 * the middle.
 */
public class DetailMonthStepChart extends View {

    Paint barPaint;
    Paint linePaint;
    Paint textPaint;
    int lineColor = 0xff929292;
    int barColor = 0xff71be3e;
    int monthDay = 31;
    int maxValue = 600;
    List<Integer> days = new ArrayList<>();
    List<Integer> values = new ArrayList<>();
    Rect labelBounds = new Rect();
    /**
     * chartLeft, topY and barBottom are recomputed by each onDraw and read by barTop and by
     * subclasses' drawBar; they are zero until the first draw.
     */
    float chartLeft;
    float topY;
    float barBottom;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public DetailMonthStepChart(Context context) {
        super(context);
        initPaints();
    }

    public DetailMonthStepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(dpToPx(1));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(lineColor);
        textPaint.setTextSize(dpToPx(10));
        // The widest y label sets the gutter left of the bars.
        textPaint.getTextBounds("10.0k", 0, 5, labelBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartLeft = getPaddingLeft() + labelBounds.width() + dpToPx(4);
        float chartRight = getWidth() - getPaddingRight();
        float labelY = getHeight() - getPaddingBottom();
        // Leaves room under the bars for the day labels' height plus a 6 dp gap.
        barBottom = labelY - labelBounds.height() - dpToPx(6);
        // The top value label is drawn with its baseline on topY, so the top line sits one label
        // height below the padding to keep that text inside the view.
        topY = getPaddingTop() + labelBounds.height();
        float middleY = (topY + barBottom) / 2;
        // For example, 310 px over 31 days gives 10 px slots.
        float slotWidth = (chartRight - chartLeft) / monthDay;

        canvas.drawLine(chartLeft, barBottom, chartRight, barBottom, linePaint);
        canvas.drawLine(chartLeft, middleY, chartRight, middleY, linePaint);
        canvas.drawLine(chartLeft, topY, chartRight, topY, linePaint);
        canvas.drawText(valueLabel(maxValue), getPaddingLeft(), topY, textPaint);
        canvas.drawText(valueLabel(maxValue / 2), getPaddingLeft(), middleY, textPaint);
        // Day labels: the first day, every fifth day and the last day.
        for (int day = 1; day <= monthDay; day++) {
            // The day < monthDay - 2 test drops a multiple of five that sits too close to the last
            // label. With 31 days the labels are 1, 5, 10, 15, 20, 25 and 31, and 30 is skipped;
            // with 28 days, 25 is kept.
            if (day == 1 || day == monthDay || day % 5 == 0 && day < monthDay - 2) {
                String label = String.valueOf(day);
                canvas.drawText(label, chartLeft + slotWidth * (day - 0.5f) - textPaint.measureText(label) / 2, labelY, textPaint);
            }
        }
        for (int i = 0; i < days.size(); i++) {
            // Each bar fills the middle 60% of slot days.get(i); with 10 px slots, day index 4
            // spans 42 to 48 px right of chartLeft. values must have an entry for every index of
            // days.
            drawBar(canvas, i, chartLeft + slotWidth * (days.get(i) + 0.2f), chartLeft + slotWidth * (days.get(i) + 0.8f));
        }
    }

    void drawBar(Canvas canvas, int i, float left, float right) {
        barPaint.setColor(barColor);
        canvas.drawRect(left, barTop(values.get(i)), right, barBottom, barPaint);
    }

    /**
     * The y of the top of a bar: maxValue reaches the top line, and larger values are clamped to it.
     */
    float barTop(int value) {
        // For example, with maxValue 1800 a value of 900 reaches halfway from barBottom to topY,
        // and 2500 stops at topY.
        return barBottom - Math.min(value, maxValue) / (float) maxValue * (barBottom - topY);
    }

    String valueLabel(int value) {
        // For example, 900 shows as "900" and 1800 as "1.8k".
        return value < 1000 ? String.valueOf(value) : decimalFormat.format(value / 1000f) + "k";
    }

    /**
     * @param monthDay the number of days of the month (28 to 31)
     */
    public void setMonthDay(int monthDay) {
        this.monthDay = monthDay;
        invalidate();
    }

    /**
     * @param days   0-based days of the month
     * @param values the value of each of those days
     */
    public void setDailyList(List days, List values) {
        this.days = days;
        this.values = values;
        int max = 0;
        for (Integer value : this.values) {
            max = Math.max(max, value);
        }
        // All-zero data keeps the previous scale.
        if (max != 0) {
            // Rounds the peak up to a multiple of 600: 1234 gives 1800, 600 stays 600, and 601
            // gives 1200.
            maxValue = (max + 599) / 600 * 600;
        }
        invalidate();
    }
}

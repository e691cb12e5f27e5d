/*
 * The values come in through setters that do not redraw; refresh then invalidates. A caller
 * therefore sets the data and the labels first and calls refresh last. The segment arrays line up
 * by index, and durationStatus and durationStartPos need at least as many entries as
 * perDurationTime.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * One night's sleep as a horizontal bar. Each segment starts at its minute of the day and is as
 * wide as its length, both against the whole night's duration, and is coloured by its status (0
 * deep, 1 light, 2 awake, as DataProcessing stores them). The start and end times sit under the
 * two ends; until the segments are set only they are drawn.
 */
public class SleepStraightLineChart extends View {

    /**
     * Indexed by status; statuses above 2 are drawn with the last colour.
     */
    private int[] statusColors = {0xffff9300, 0xff91d261, 0xffebe8e8};
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String startSleepTime = "";
    private String endSleepTime = "";
    private int allDurationTime;
    private int[] perDurationTime;
    private int[] durationStatus;
    private List<Integer> durationStartPos;

    public SleepStraightLineChart(Context context) {
        this(context, null);
    }

    public SleepStraightLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xff929292);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingRight() - left;
        // Places the baseline so the label's descenders sit just above the bottom padding.
        float textY = getHeight() - getPaddingBottom() - textPaint.descent();
        // Since ascent is negative, this ends the bar 4 dp above the top of the label text.
        float barBottom = textY + textPaint.ascent() - 4 * getResources().getDisplayMetrics().density;
        // Until all four segment values are set and the total is positive, only the two labels are
        // drawn; the positive total is needed because it is the divisor.
        if (perDurationTime != null && durationStatus != null && durationStartPos != null && allDurationTime > 0) {
            int nightStart = durationStartPos.get(0);
            for (int i = 0; i < perDurationTime.length; i++) {
                // Minutes since the first segment began, across midnight.
                int offset = (durationStartPos.get(i) - nightStart + 1440) % 1440;
                // Example: a night starting at minute 1380, with a segment at minute 30, gives
                // offset (30 - 1380 + 1440) % 1440 = 90. Over 480 minutes and a 960 px bar, that
                // segment starts 180 px in.
                float x = left + width * offset / allDurationTime;
                barPaint.setColor(statusColors[Math.min(durationStatus[i], 2)]);
                canvas.drawRect(x, getPaddingTop(), x + width * perDurationTime[i] / allDurationTime, barBottom, barPaint);
            }
        }
        canvas.drawText(startSleepTime, left, textY, textPaint);
        // The label is measured so it ends flush with the bar's right edge.
        canvas.drawText(endSleepTime, left + width - textPaint.measureText(endSleepTime), textY, textPaint);
    }

    public void setStartSleepTime(String startSleepTime) {
        // Null becomes empty, so the labels can always be drawn.
        this.startSleepTime = startSleepTime == null ? "" : startSleepTime;
    }

    public void setEndSleepTime(String endSleepTime) {
        this.endSleepTime = endSleepTime == null ? "" : endSleepTime;
    }

    /**
     * @param allDurationTime minutes from the start of the first segment to the end of the last
     */
    public void setAllDurationTime(int allDurationTime) {
        this.allDurationTime = allDurationTime;
    }

    /**
     * @param perDurationTime the length of each segment in minutes
     */
    public void setPerDurationTime(int[] perDurationTime) {
        this.perDurationTime = perDurationTime;
    }

    public void setDurationStatus(int[] durationStatus) {
        this.durationStatus = durationStatus;
    }

    /**
     * @param durationStartPos the minute of the day at which each segment starts
     */
    public void setDurationStartPos(List<Integer> durationStartPos) {
        this.durationStartPos = durationStartPos;
    }

    /**
     * Needed after the setters, which only store their values.
     */
    public void refresh() {
        invalidate();
    }
}

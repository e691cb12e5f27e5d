/*
 * Splits its size into a 7 by 7 grid: row 0 holds the weekday names and rows 1 to 6 the weeks,
 * enough for 31 days after up to 6 leading cells. Drawing and touch both take cell positions from
 * firstDayOffset, so they stay in step. The month changes only through setlastMonth. refresh then
 * reports the month to the listener before invalidating, so data set from that callback is what
 * gets drawn.
 */
package com.tallera.view.widget.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tallera.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * One month as a grid of weeks from Monday to Sunday under a row of weekday names. It starts at
 * the current month. Under each workout day's number one line per sport type shows how much of
 * that day's target was reached. A tap on a day reports the day.
 */
public class CalendarCard extends View {

    public interface OnCellClickListener {
        void onDateSelected(CustomDate date);

        void onMonthChanged(CalendarCard card, CustomDate date);
    }

    /** Line colours of sport types 0 to 4: walk, run, mountain, ride, swim. */
    private static final int[] SPORT_COLORS = {0xff71be3e, 0xff1e88e5, 0xff8d6e63, 0xfffb8c00, 0xff00acc1};
    /**
     * Monday comes first, to match firstDayOffset.
     */
    private static final int[] WEEK_NAMES = {R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat, R.string.sun};
    private OnCellClickListener cellClickListener;
    private CustomDate showDate = new CustomDate();
    private HashMap<Integer, DayData> dayDataMap = new HashMap<>();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        cellClickListener = listener;
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(2 * density);
    }

    /** Cells before the 1st: 0 when the month starts on a Monday. */
    private int firstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        // CustomDate months start at 1, but Calendar months start at 0.
        calendar.set(showDate.getYear(), showDate.getMonth() - 1, 1);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so Monday gives (2 + 5) % 7 = 0 and
        // Sunday gives (1 + 5) % 7 = 6.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private int daysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(showDate.getYear(), showDate.getMonth() - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The day of the month at a point of the card, or 0 outside the days. Row 0 holds the weekday
     * names, rows 1 to 6 the weeks.
     */
    int dayAt(float x, float y) {
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 7f)) - 1;
        // Example: on a 700 px card, a tap at (250, 350) falls in column 2, week row 2. With
        // offset 6, the day is 14 + 2 - 6 + 1 = 11.
        int day = row * 7 + column - firstDayOffset() + 1;
        // column exceeds 6 only at the right edge, where x equals the width.
        return row < 0 || column > 6 || day < 1 || day > daysOfMonth() ? 0 : day;
    }

    /**
     * The share of the day's target reached in a sport type, 0 to 1; 1 where the day has no target
     * for it, 0 on a day without it.
     */
    float markRatio(int day, int type) {
        DayData dayData = dayDataMap.get(day);
        if (dayData == null || !dayData.held[type]) {
            return 0;
        }
        if (dayData.targets[type] <= 0) {
            return 1;
        }
        // Example: 6000 of an 8000 target gives 0.75; anything beyond the target stays at 1.
        return Math.min(1f, dayData.values[type] / (float) dayData.targets[type]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        // This baseline centres text vertically within one cell and is reused for every row.
        float textY = (cellHeight - textPaint.ascent() - textPaint.descent()) / 2;
        textPaint.setColor(0xff929292);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(getContext().getString(WEEK_NAMES[i]), cellWidth * (i + 0.5f), textY, textPaint);
        }
        textPaint.setColor(0xff212121);
        int offset = firstDayOffset();
        for (int day = 1; day <= daysOfMonth(); day++) {
            int cell = offset + day - 1;
            float left = cell % 7 * cellWidth;
            float top = (cell / 7 + 1) * cellHeight;
            // Raised 4 dp to leave room for the sport lines below the cell centre.
            canvas.drawText(String.valueOf(day), left + cellWidth / 2, top + textY - 4 * density, textPaint);
            for (int type = 0; type < 5; type++) {
                float ratio = markRatio(day, type);
                if (ratio > 0) {
                    // Each type gets its own line, 3 dp apart, below the cell centre. At full
                    // ratio it is inset 4 dp on both sides.
                    float lineY = top + cellHeight / 2 + (type + 1) * 3 * density;
                    linePaint.setColor(SPORT_COLORS[type]);
                    canvas.drawLine(left + 4 * density, lineY, left + 4 * density + (cellWidth - 8 * density) * ratio, lineY, linePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            if (day > 0) {
                cellClickListener.onDateSelected(new CustomDate(showDate.getYear(), showDate.getMonth(), day));
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }

    public void setlastMonth() {
        // Only moves the month; refresh must follow to report it and redraw.
        showDate.lastMonth();
    }

    /**
     * Keeps the data's current map: the pager hands every card the same holder with a new map.
     */
    public void setSportData(CalendarSportLinesData sportData) {
        // The map is kept by reference, so later changes to it show on the next draw. A map set on
        // the holder afterwards is not seen until this is called again.
        dayDataMap = sportData.getDayDataMap();
    }

    public void refresh() {
        cellClickListener.onMonthChanged(this, showDate);
        invalidate();
    }
}

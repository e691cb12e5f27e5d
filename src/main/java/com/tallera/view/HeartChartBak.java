/*
 * Draws one day of heart-rate samples as straight line segments on a finer grid than its time
 * axis. The time labels use 24 hourly columns computed in onDraw. Before plotting, drawHeartLine
 * recomputes the column width and step for 144 slots, so the labels must be drawn before that
 * overwrite. Rates are clamped into 0 to maxValue and mapped against a fixed 160 scale measured
 * down from topMargin. Segments are drawn only between samples at most six slots apart, and a
 * single sample is drawn as a dot.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class HeartChartBak extends View {

   DisplayMetrics displayMetrics;
    int accentColor;
    Paint axisPaint;
    Paint curvePaint;
    int axisColor;
    float chartHeight;
    float chartWidth;
    float columnGap;
    float columnStep;
    float columnWidth;
    /**
     * Initial scale, copied into maxValue by both constructors.
     */
    final int defaultMax;
    float dotStrokeWidth;
    Rect labelBounds;
    /**
     * Width of "1000" at 10dp; used as the left gutter before every x origin.
     */
    private Rect maxLabelBounds;
    int strokeWidth;
    final int minValue;
    int pinkColor;
    PathEffect shortDashEffect;
    PathEffect longDashEffect;
    String sampleLabel;
    int curveColor;
    float curveWidth;
    float plotTop;
    float plotBottom;
    float labelBaseline;


    float gridStrokeWidth;
    Paint gridPaint;
    Paint textPaint;
    /**
     * Sets the defaults, then calls initPaints, which needs context and the empty timeLabels list.
     * The field initializers for topMargin and spacing have already run by then.
     */
    public HeartChartBak(Context context) {
        super(context);
        this.defaultMax = 160;
        this.minValue = 0;
        this.accentColor = -462870;
        this.pinkColor = Color.rgb(172, 69, 89);
        this.curveColor = -9322946;
        this.sampleLabel = "00:00";
        this.axisColor = -7171438;
        this.strokeWidth = dpToPx(1.0f);
        this.dotStrokeWidth = dpToPx(1.0f);
        this.curveWidth = dpToPx(1.5f);
        this.columnGap = dpToPx(5.0f);
        this.columnStep = 0.0f;
        this.chartWidth = 0.0f;
        this.chartHeight = 0.0f;
        this.gridStrokeWidth = dpToPx(1.0f);
        this.labelBaseline = 0.0f;
        this.axisTopY = 0.0f;
        this.columnWidth = 0.0f;
        this.heartRates = new ArrayList();
        this.timeSlots = new ArrayList();
        this.timeLabels = new ArrayList();
        this.selectedIndex = -1;
        this.plotBottom = 0.0f;
        this.plotTop = 0.0f;
        this.maxValue = this.defaultMax;
        this.context = context;
        initPaints();
    }

    public HeartChartBak(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultMax = 160;
        this.minValue = 0;
        this.accentColor = -462870;
        this.pinkColor = Color.rgb(172, 69, 89);
        this.curveColor = -9322946;
        this.sampleLabel = "00:00";
        this.axisColor = -7171438;
        this.strokeWidth = dpToPx(1.0f);
        this.dotStrokeWidth = dpToPx(1.0f);
        this.curveWidth = dpToPx(1.5f);
        this.columnGap = dpToPx(5.0f);
        this.columnStep = 0.0f;
        this.chartWidth = 0.0f;
        this.chartHeight = 0.0f;
        this.gridStrokeWidth = dpToPx(1.0f);
        this.labelBaseline = 0.0f;
        this.axisTopY = 0.0f;
        this.columnWidth = 0.0f;
        this.heartRates = new ArrayList();
        this.timeSlots = new ArrayList();
        this.timeLabels = new ArrayList();
        this.selectedIndex = -1;
        this.plotBottom = 0.0f;
        this.plotTop = 0.0f;
        this.maxValue = this.defaultMax;
        this.context = context;
        initPaints();
    }

    Path path;

    /**
     * Top offset for the plot: both drawAxes and drawHeartLine measure y from here rather than
     * from paddingTop.
     */
    private float topMargin = (float) dpToPx(8.0f);
    List<Integer> heartRates;
    List<Integer> timeSlots;
    private int maxValue;
    float axisTopY;
    float spacing = ((float) dpToPx(8.0f));
    float originX = 0.0f;
    private Context context;

    int selectedIndex;
    List<String> timeLabels;


    /**
     * Left edge of slot; the slot width depends on which pass last set columnStep.
     */
    private float indexToX(int slot) {
        return this.originX + this.columnStep * ((float) slot);
    }

    /**
     * Rounds half away from zero: 2dp at density 1.5 gives 3.0 + 0.5, truncated to 3.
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

    private void initPaints() {
        this.axisPaint = new Paint();
        this.axisPaint.setColor(this.axisColor);
        this.axisPaint.setStrokeWidth((float) this.strokeWidth);
        this.axisPaint.setStrokeJoin(Paint.Join.ROUND);
        this.axisPaint.setAntiAlias(true);
        this.axisPaint.setTextSize((float) dpToPx(12.0f));
        this.textPaint = new Paint();
        this.textPaint.setColor(this.axisColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setTextSize((float) dpToPx(10.0f));
        this.maxLabelBounds = new Rect();
        Paint paint = this.textPaint;
        String str = "1000";
        paint.getTextBounds(str, 0, str.length(), this.maxLabelBounds);
        this.gridPaint = new Paint();
        this.gridPaint.setColor(this.axisColor);
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        PathEffect effect = new CornerPathEffect(200.0f);
        this.curvePaint = new Paint();
        this.curvePaint.setColor(-65536);
        this.curvePaint.setAntiAlias(true);
        this.curvePaint.setStrokeJoin(Paint.Join.ROUND);
        this.curvePaint.setStyle(Paint.Style.STROKE);
        this.curvePaint.setStrokeWidth(this.curveWidth);
        this.curvePaint.setStrokeCap(Paint.Cap.ROUND);
        this.curvePaint.setPathEffect(effect);
        this.shortDashEffect = new DashPathEffect(new float[]{(float) dpToPx(2.0f), (float) dpToPx(2.0f)}, 0.0f);
        this.longDashEffect = new DashPathEffect(new float[]{(float) dpToPx(4.0f), (float) dpToPx(4.0f)}, 0.0f);
        this.path = new Path();
        // Reads 0 before layout; onDraw recomputes both values.
        this.chartWidth = (float) getWidth();
        this.chartHeight = (float) getHeight();
        this.labelBounds = new Rect();
        Paint textPaint2 = this.axisPaint;
        String str2 = this.sampleLabel;
        textPaint2.getTextBounds(str2, 0, str2.length(), this.labelBounds);
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(this.displayMetrics);
        // Six four-hour labels for columns 0, 4, ..., 20, plus the closing label that
        // drawTimeLabels uses at column 23.
        this.timeLabels.add("00:00");
        this.timeLabels.add("04:00");
        this.timeLabels.add("08:00");
        this.timeLabels.add("12:00");
        this.timeLabels.add("16:00");
        this.timeLabels.add("20:00");
        this.timeLabels.add("23:59");
    }

    /**
     * Uses the 24-column width set in onDraw, so the labels land on hour columns. Column 23 draws
     * the last label centred by half its width, then returns.
     */
    private void drawTimeLabels(Canvas canvas) {
        float axisStartX = ((float) getPaddingLeft()) + this.maxLabelBounds.width();
        this.axisPaint.setColor(this.axisColor);
        canvas.drawLine(axisStartX, this.axisTopY + ((float) dpToPx(2.0f)), this.chartWidth + axisStartX, this.axisTopY + ((float) dpToPx(2.0f)), this.axisPaint);
        for (int i = 0; i < 24; i++) {
            if (i % 4 == 0 || i == 23) {
                if (i == 23) {
                    canvas.drawText(this.timeLabels.get(this.timeLabels.size() - 1), axisStartX - (((float) this.labelBounds.width()) / 2.0f), this.labelBaseline, this.textPaint);
                    return;
                }
                canvas.drawText(this.timeLabels.get(i / 4), axisStartX - (((float) this.labelBounds.width()) / 3.0f), this.labelBaseline, this.textPaint);
            }
            axisStartX += this.columnWidth + this.columnGap;
        }
    }

    private void drawHeartLine(Canvas canvas) {
        int size = this.heartRates.size();
        // 144 ten-minute slots per day
        this.columnWidth = (this.chartWidth - (this.columnGap * 143.0f)) / 144.0f;
        this.columnStep = this.columnWidth + this.columnGap;
        // maxValue is forced to 160 here. drawAxes runs earlier in onDraw, so its labels show
        // whatever maxValue held before this call.
        this.maxValue = 160;
        this.curvePaint.setColor(this.curveColor);
        // Fill style is needed for the single-sample dot; onDraw switches back to stroke at the
        // start of each pass.
        this.curvePaint.setStyle(Paint.Style.FILL);
        // With one sample there is no neighbour to join, so it is drawn as a dot of radius
        // curveWidth at its slot's left edge.
        if (size == 1) {
            int max = this.heartRates.get(0).intValue();
            if (max > this.maxValue) {
                max = this.maxValue;
            }
            int max2 = max + 0;
            // Along with the cap above, keeps the rate within 0 to maxValue, so the dot stays
            // between the plot bottom and topMargin.
            if (max2 < 0) {
                max2 = 0;
            }
            canvas.drawCircle(indexToX(this.timeSlots.get(0).intValue()), this.topMargin + this.chartHeight + (((float) (-max2)) / 160.0f * this.chartHeight), this.curveWidth, this.curvePaint);
            return;
        }
        for (int i = 0; i < size - 1; i++) {
            int heartRates1 = this.heartRates.get(i).intValue();
            int heartRates2 = this.heartRates.get(i + 1).intValue();
            if (heartRates1 > this.maxValue) {
                heartRates1 = this.maxValue;
            }
            int heartRates12 = heartRates1 + 0;
            if (heartRates12 < 0) {
                heartRates12 = 0;
            }
            if (heartRates2 > this.maxValue) {
                heartRates2 = this.maxValue;
            }
            int heartRates13 = heartRates2 + 0;
            if (heartRates13 < 0) {
                heartRates13 = 0;
            }
            float startX = indexToX(this.timeSlots.get(i).intValue());
            float endX = indexToX(this.timeSlots.get(i + 1).intValue());
            // The y value is topMargin + chartHeight less the rate's share of 160: 80 on a 200px
            // plot sits 100px below topMargin.
            float startY = this.topMargin + this.chartHeight + (((float) (-heartRates12)) / 160.0f * this.chartHeight);
            float startY2 = this.topMargin + this.chartHeight + (((float) (-heartRates13)) / 160.0f * this.chartHeight);
            // Joins neighbours only when their slots are at most six apart, an hour on the
            // 144-slot grid, so longer pauses between samples show as breaks in the line.
            if (this.timeSlots.get(i + 1).intValue() - this.timeSlots.get(i).intValue() <= 6) {
                canvas.drawLine(startX, startY, endX, startY2, this.curvePaint);
            }
        }
    }

    /**
     * With the scale drawn from topMargin, the top line sits at topMargin and the middle line
     * halfway down the plot. Each label is lowered by half its height to centre it on its line.
     */
    void drawAxes(Canvas canvas) {
        float axisStartX = ((float) getPaddingLeft()) + this.maxLabelBounds.width();
        float maxLineY = this.topMargin + this.chartHeight - (this.chartHeight * 1.0f);
        float halfLineY = this.topMargin + this.chartHeight - (this.chartHeight * 0.5f);
        canvas.drawLine(axisStartX, halfLineY, this.chartWidth + axisStartX, halfLineY, this.textPaint);
        canvas.drawLine(axisStartX, maxLineY, this.chartWidth + axisStartX, maxLineY, this.textPaint);
        canvas.drawText(String.valueOf(this.maxValue / 2), axisStartX - this.maxLabelBounds.width(), halfLineY + (this.maxLabelBounds.height() / 2), this.textPaint);
        canvas.drawText(String.valueOf(this.maxValue), axisStartX - this.maxLabelBounds.width(), maxLineY + (this.maxLabelBounds.height() / 2), this.textPaint);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.axisPaint.setColor(this.axisColor);
        this.curvePaint.setStyle(Paint.Style.STROKE);
        // The plot width excludes the padding and the label gutter. Twenty-four hourly columns are
        // laid out here for the time axis; drawHeartLine replaces this width later in the pass.
        this.chartWidth = (((float) getWidth()) - ((float) getPaddingLeft())) - ((float) getPaddingRight()) - this.maxLabelBounds.width();
        this.labelBaseline = (float) (getHeight() - getPaddingBottom());
        this.axisTopY = (this.labelBaseline - ((float) this.labelBounds.height())) - ((float) dpToPx(6.0f));
        this.columnWidth = (this.chartWidth - (this.columnGap * 23.0f)) / 24.0f;
        this.plotBottom = this.axisTopY;
        this.plotTop = (float) getPaddingTop();
        this.chartHeight = this.plotBottom - this.plotTop;
        drawTimeLabels(canvas);
        drawAxes(canvas);
        // Must be set before drawHeartLine, which passes every slot through indexToX.
        this.originX = ((float) getPaddingLeft()) + this.maxLabelBounds.width();
        if (this.heartRates != null && this.heartRates.size() >= 1) {
            drawHeartLine(canvas);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no data leaves the gesture unconsumed; otherwise the result is
        // View's default handling.
        int count = this.heartRates.size();
        if (count < 1) {
            return false;
        }
        List<Float> xPositions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xPositions.add(Float.valueOf(indexToX(this.timeSlots.get(i).intValue())));
        }
        if (event.getAction() == 0) {
            event.getX();
            event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the caller's parallel lists; heartRates' size sets the sample count and timeSlots is
     * read at the same indices.
     */
    public void setDailyList(List<Integer> heartRateList, List<Integer> timeSlotList) {
        this.heartRates = heartRateList;
        this.timeSlots = timeSlotList;
        invalidate();
    }

    /**
     * Takes effect for the axes on the next draw; drawHeartLine resets it to 160 during that draw.
     */
    public void setMAXVALUE(int MAXVALUE) {
        this.maxValue = MAXVALUE;
    }
}

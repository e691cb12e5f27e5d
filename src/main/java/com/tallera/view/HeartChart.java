/*
 * Plots one day of heart-rate samples as a smoothed line over a 24-column hourly grid.
 * setDailyList supplies parallel lists of rates and column indices. Each onDraw pass recomputes
 * the layout from the view size, draws the time axis with labels every four hours, then the two
 * grid lines labelled maxValue and maxValue/2. When there is data, computePoints turns each sample
 * into a pixel point at its column centre, and drawCurve joins consecutive points with cubic
 * segments. The shared fields (originX, columnWidth, columnStep, chartHeight) must be set in that
 * order before the points are computed.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class HeartChart extends View {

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
    Rect labelBounds;
    /**
     * Bounds of "1000" at the 10dp text size; the width reserves the left gutter for the rate
     * labels, and every x origin adds it.
     */
    private Rect maxLabelBounds;
    int strokeWidth;
    int pinkColor;
    /**
     * Pixel positions rebuilt by computePoints on each draw, one per sample, in list order.
     */
    Point[] points;
    PathEffect shortDashEffect;
    PathEffect longDashEffect;
    String sampleLabel;
    int curveColor;
    float curveWidth;
    float labelBaseline;
    float labelOffset;
    float axisTopY;


    float gridStrokeWidth;
    Paint gridPaint;
    Paint textPaint;
    /**
     * initPaints needs context and the empty timeLabels list, so it runs last. The field
     * initializers for topMargin and originX run before this body, after super.
     */
    public HeartChart(Context context) {
        super(context);
        this.accentColor = -462870;
        this.pinkColor = Color.rgb(172, 69, 89);
        this.curveColor = -9322946;
        this.sampleLabel = "00:00";
        this.axisColor = -7171438;
        this.strokeWidth = dpToPx(1.0f);
        this.curveWidth = dpToPx(1.5f);
        this.columnGap = dpToPx(5.0f);
        this.columnStep = 0.0f;
        this.chartWidth = 0.0f;
        this.chartHeight = 0.0f;
        this.gridStrokeWidth = dpToPx(1.0f);
        this.labelOffset = (float) dpToPx(8.0f);
        this.labelBaseline = 0.0f;
        this.axisTopY = 0.0f;
        this.columnWidth = 0.0f;
        this.heartRates = new ArrayList();
        this.timeSlots = new ArrayList();
        this.timeLabels = new ArrayList();
        this.selectedIndex = -1;
        this.plotBottom = 0.0f;
        this.plotTop = 0.0f;
        this.maxValue = 160;
        this.context = context;
        initPaints();
    }

    public HeartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.accentColor = -462870;
        this.pinkColor = Color.rgb(172, 69, 89);
        this.curveColor = -9322946;
        this.sampleLabel = "00:00";
        this.axisColor = -7171438;
        this.strokeWidth = dpToPx(1.0f);
        this.curveWidth = dpToPx(1.5f);
        this.columnGap = dpToPx(5.0f);
        this.columnStep = 0.0f;
        this.chartWidth = 0.0f;
        this.chartHeight = 0.0f;
        this.gridStrokeWidth = dpToPx(1.0f);
        this.labelOffset = (float) dpToPx(8.0f);
        this.labelBaseline = 0.0f;
        this.axisTopY = 0.0f;
        this.columnWidth = 0.0f;
        this.heartRates = new ArrayList();
        this.timeSlots = new ArrayList();
        this.timeLabels = new ArrayList();
        this.selectedIndex = -1;
        this.plotBottom = 0.0f;
        this.plotTop = 0.0f;
        this.maxValue = 160;
        this.context = context;
        initPaints();
    }

    Path path;

    /**
     * Field initializer; it runs after super() so getContext in dpToPx already works.
     */
    private float topMargin = (float) dpToPx(4.0f);
    List<Integer> heartRates;
    /**
     * Hour column (0 to 23 for the 24-column grid) for each sample in heartRates, read at the same
     * index.
     */
    List<Integer> timeSlots;
    private int maxValue;


    float originX = 0.0f;
    private Context context;

    int selectedIndex;
    List<String> timeLabels;
    float plotBottom;
    float plotTop;


    /**
     * Left edge of column slot; the caller adds half a column width to reach its centre.
     */
    private float indexToX(int slot) {
        return this.originX + this.columnStep * slot;
    }

    /**
     * Rounds half away from zero, so 1.5dp at density 2 gives 3.0 + 0.5 = 3.5, truncated to 3.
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
        // A large corner radius makes the stroke round off any sharp joins within a path.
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
        // Still 0 at construction time because the view has not been laid out; onDraw sets the
        // real values.
        this.chartWidth = (float) getWidth();
        this.chartHeight = (float) getHeight();
        this.labelBounds = new Rect();
        Paint textPaint2 = this.axisPaint;
        String str2 = this.sampleLabel;
        textPaint2.getTextBounds(str2, 0, str2.length(), this.labelBounds);
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(this.displayMetrics);
        // Seven labels: six at four-hour steps for columns 0, 4, ..., 20 and a final one used only
        // for column 23.
        this.timeLabels.add("00:00");
        this.timeLabels.add("04:00");
        this.timeLabels.add("08:00");
        this.timeLabels.add("12:00");
        this.timeLabels.add("16:00");
        this.timeLabels.add("20:00");
        this.timeLabels.add("23:59");
    }

    /**
     * Requires onDraw to have set columnWidth, originX and chartHeight. The number of points comes
     * from timeSlots, and each one reads heartRates at the same index, so heartRates must be at
     * least as long.
     */
    private void computePoints() {
        float baseStartX = this.columnWidth;
        float f = this.columnGap;
        this.columnStep = baseStartX + f;
        int count = this.timeSlots.size();
        this.points = new Point[count];
        for (int i = 0; i < count; i++) {
            int heart = this.heartRates.get(i).intValue();
            // Rates above maxValue are pinned to the top grid line; there is no lower clamp.
            if (heart > this.maxValue) {
                heart = this.maxValue;
            }
            float x = indexToX(this.timeSlots.get(i).intValue()) + (this.columnWidth / 2.0f);
            // The y value is the plot bottom less the rate's share of the height: 120 of 160 on a
            // 200px plot puts the point 150px above the bottom. The cast to int drops the
            // fraction.
            this.points[i] = new Point((int) x, (int) ((((float) getPaddingTop()) + this.chartHeight) - (((float) heart) / ((float) this.maxValue)) * this.chartHeight));
        }
    }

    /**
     * Walks all 24 columns, advancing one column width plus gap each time. Columns 0, 4, ..., 20
     * take timeLabels[i/4], shifted left by a third of the sample width. Column 23 takes the last
     * label shifted by half its width, then returns, so the loop never advances past it.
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

    /**
     * Each pair of neighbouring points gets its own cubic path, so fewer than two points draws
     * nothing. Both control points share the horizontal midpoint: one keeps the start's height and
     * the other the end's. For (100,50) to (140,80) the controls are (120,50) and (120,80), giving
     * an S-shaped step.
     */
    private void drawCurve(Canvas canvas) {
        this.curvePaint.setColor(this.curveColor);
        this.gridPaint.setColor(this.curveColor);
        this.gridPaint.setStrokeWidth(this.curveWidth);
        this.gridPaint.setPathEffect(this.longDashEffect);
        Point prevPoint = new Point();
        Point currentPoint = new Point();
        for (int i = 0; i < this.points.length - 1; i++) {
            Point startPoint = this.points[i];
            Point currentPoint2 = this.points[i + 1];
            int midX = (startPoint.x + currentPoint2.x) / 2;
            Point controlPoint1 = new Point();
            Point controlPoint2 = new Point();
            controlPoint1.y = startPoint.y;
            controlPoint1.x = midX;
            controlPoint2.y = currentPoint2.y;
            controlPoint2.x = midX;
            Path path2 = new Path();
            path2.moveTo((float) startPoint.x, (float) startPoint.y);
            path2.cubicTo((float) controlPoint1.x, (float) controlPoint1.y, (float) controlPoint2.x, (float) controlPoint2.y, (float) currentPoint2.x, (float) currentPoint2.y);
            double startX = (double) (currentPoint2.x - startPoint.x);
            double d = (double) this.columnStep;
            // the gap check has no effect; every segment is drawn as a curve
            boolean wideGap = startX > d * 1.5d;
            canvas.drawPath(path2, this.curvePaint);
        }
    }

    private void drawData(Canvas canvas) {
        drawCurve(canvas);
    }

    /**
     * Draws the middle line at half the plot height below paddingTop and the top line at plotTop;
     * with maxValue 160 they read "80" and "160". The label y comes from topMargin + labelOffset,
     * not from the padding.
     */
    void drawAxes(Canvas canvas) {
        float axisStartX = ((float) getPaddingLeft()) + this.maxLabelBounds.width();
        canvas.drawLine(axisStartX, (this.chartHeight / 2.0f) + ((float) getPaddingTop()), this.chartWidth + axisStartX, (this.chartHeight / 2.0f) + ((float) getPaddingTop()), this.textPaint);
        canvas.drawLine(axisStartX, this.plotTop, this.chartWidth + axisStartX, this.plotTop, this.textPaint);
        canvas.drawText(String.valueOf(this.maxValue / 2), axisStartX - this.maxLabelBounds.width(), (this.chartHeight / 2.0f) + this.topMargin + this.labelOffset, this.textPaint);
        canvas.drawText(String.valueOf(this.maxValue), axisStartX - this.maxLabelBounds.width(), this.topMargin + this.labelOffset, this.textPaint);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.axisPaint.setColor(this.axisColor);
        // The plot width excludes the padding and the rate-label gutter. Twenty-three gaps
        // separate 24 columns: 600px with 5px gaps gives (600 - 115) / 24 ≈ 20.2px per column.
        this.chartWidth = (((float) getWidth()) - ((float) getPaddingLeft())) - ((float) getPaddingRight()) - this.maxLabelBounds.width();
        this.labelBaseline = (float) (getHeight() - getPaddingBottom());
        this.axisTopY = (this.labelBaseline - ((float) this.labelBounds.height())) - ((float) dpToPx(6.0f));
        this.columnWidth = (this.chartWidth - (this.columnGap * 23.0f)) / 24.0f;
        this.plotBottom = this.axisTopY;
        this.plotTop = (float) getPaddingTop();
        // Unlike the time axis, the plot bottom is the axis line's y itself, so a rate of 0 lands
        // on axisTopY.
        this.chartHeight = this.plotBottom - this.plotTop;
        drawTimeLabels(canvas);
        drawAxes(canvas);
        // Must be set before computePoints, since indexToX reads it.
        this.originX = ((float) getPaddingLeft()) + this.maxLabelBounds.width();
        if (this.heartRates != null && this.heartRates.size() >= 1) {
            computePoints();
            drawData(canvas);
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
     * Stores the caller's list references and schedules a redraw. Index i of each list describes
     * the same sample.
     */
    public void setDailyList(List<Integer> heartRateList, List<Integer> timeSlotList) {
        this.heartRates = heartRateList;
        this.timeSlots = timeSlotList;
        invalidate();
    }

    /**
     * Does not invalidate; the new scale is used from the next draw onward.
     */
    public void setMAXVALUE(int MAXVALUE) {
        this.maxValue = MAXVALUE;
    }
}

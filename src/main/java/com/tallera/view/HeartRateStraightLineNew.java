/*
 * Draws a live heart-rate curve over horizontal lines spaced 20 beats apart, with a rate label
 * column on the left. Setters widen the scale between minRate1 and maxRate1 to fit incoming rates
 * and request redraws. onDraw runs drawRateGrid first, which also moves xCursor past the labels,
 * then computePoints converts the rate list to pixel points and drawCurve joins them with cubic
 * curves. While measuring, or with up to 50 samples, points are spaced at one fiftieth of the
 * width, so the curve grows from the left.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tallera.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateStraightLineNew extends View {
    private int whiteColor;
    private int labelColor;

    public HeartRateStraightLineNew(Context context) {
        super(context);
        initPaints();
    }

    public HeartRateStraightLineNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Rounds half away from zero before truncating.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    private Paint textPaint;
    Paint linePaint;

    int maxRate1 = 120;//最大心率
    private int minRate1 = 60;//最小心率
    Rect labelBounds; //纵坐标文字高度宽度
    float chartWidth; //有效宽度边距
    float chartHeight; //有效高度边距
    float xCursor; //从宽度方向上的起始坐标
    float baselineY; //从高度方向上的起始坐标
    float labelSpacing = dpToPx(4); //文字间隔

    int[] zoneColors = new int[]{
            -15227692, //0~80
            -12272357, //80~100
            -946373, //100~120
            -646622 //>120
    };
    /**
     * Zone bounds: lines below 80, from 80 to 99, from 100 to 119 and from 120 up each take one
     * zoneColorsAlt entry.
     */
    int[] rateTicks = new int[]{80, 100, 120};//分割线
    int[] zoneColorsAlt = new int[]{
            -4006433,
            -3882260,
            -1009721,
            -3373689
    };//分割条颜色
    /**
     * Set at the start of each onDraw so drawRateGrid can draw; it is only valid during that pass.
     */
    Canvas canvas;

    /**
     * Adds 0.5 before truncating, which rounds half up for non-negative dp.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    int centerHeart = 0;
    List<Integer> recentRates = new ArrayList<Integer>();

    void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(getContext(), 6));
        whiteColor = getResources().getColor(R.color.white);
        labelColor = getResources().getColor(R.color.text_color);
        String maxRateText = String.valueOf(100);
        labelBounds = new Rect();
        // Width of the three-digit sample "100" sets the label column width.
        textPaint.getTextBounds(maxRateText, 0, maxRateText.length(), labelBounds);
        // The large corner radius rounds any sharp corner in the stroked path.
        CornerPathEffect pathEffect = new CornerPathEffect(200f);
        linePaint = new Paint();
        linePaint.setColor(Color.RED);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(getContext(), 2));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setPathEffect(pathEffect);

    }

    public void refresh() {
        invalidate();
    }

    void drawRateGrid() {
        // One line per 20 beats from the minimum: 60 to 120 gives 60 / 20 + 1 = 4 lines, at 60,
        // 80, 100 and 120. A range that is not a multiple of 20 stops below the maximum.
        int verticalStepNum = ((maxRate1 - minRate1) / 20 + 1);
        int currentValue = minRate1;
        textPaint.setColor(Color.WHITE);
        for (int i = 0; i < verticalStepNum; i++) {
            // The minimum sits on baselineY and the maximum chartHeight above it, the same scale
            // computePoints uses.
            float y = baselineY - (float) (currentValue - minRate1) / (maxRate1 - minRate1) * chartHeight;
            canvas.drawText(String.valueOf(currentValue), xCursor, y + labelBounds.height() / 2, textPaint);
            currentValue += 20;
        }
        // Moves the x origin past the label column so the lines and the curve start right of the
        // labels; computePoints relies on this having run first.
        xCursor += labelBounds.width() + labelSpacing;
        currentValue = minRate1;
        for (int j = 0; j < verticalStepNum; j++) {
            if (currentValue < rateTicks[0]) {
                textPaint.setColor(zoneColorsAlt[0]);
            } else if (currentValue >= rateTicks[2]) {
                textPaint.setColor(zoneColorsAlt[3]);
            } else if ((currentValue >= rateTicks[0]) && (currentValue < rateTicks[1])) {
                textPaint.setColor(zoneColorsAlt[1]);
            } else if ((currentValue >= rateTicks[1]) && (currentValue < rateTicks[2])) {
                textPaint.setColor(zoneColorsAlt[2]);
            }
            float y = baselineY - (float) (currentValue - minRate1) / (maxRate1 - minRate1) * chartHeight;
            // Lines run from the shifted origin to the right edge of the view.
            canvas.drawLine(xCursor, y, getWidth(), y, textPaint);
            currentValue += 20;
        }
    }

    Point[] points;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        chartWidth = getWidth();
        chartHeight = (getHeight() - getPaddingBottom() - getPaddingTop());
        xCursor = 0;
        // Bottom of the plot, just above the bottom padding.
        baselineY = chartHeight + getPaddingTop();
        textPaint.setStrokeWidth(dpToPx(getContext(), 0.5f));
        textPaint.setColor(whiteColor);

        drawRateGrid();

        // A curve needs at least two points.
        if (recentRates == null || recentRates.size() < 2)
            return;

        int pointCount = 50;
        // sampleCount sets the x step: width 500 with 50 samples puts points 10 px apart. With
        // more than 50 samples and no measuring, the whole list is fitted to the width.
        if (measuring || recentRates.size() <= 50) {
            pointCount = 50;
        } else {
            pointCount = recentRates.size();
        }
        sampleCount = pointCount;
        textPaint.setStrokeWidth(dpToPx(getContext(), 1.2f));
        computePoints();
        drawCurve(canvas);
    }

    private void computePoints() {
        int pointCount = recentRates.size();
        points = new Point[pointCount];
        for (int i = 0; i < pointCount; i++) {
            int rate = recentRates.get(i);
            if (rate > maxRate1)
                rate = maxRate1;
            // x starts at the shifted origin: xCursor 30, width 500, sampleCount 50 and i = 4 give
            // 70.
            float x = xCursor + (chartWidth / sampleCount) * i;
            // The scale runs from minRate1 to maxRate1, matching the grid. Example: rate 90, min 60,
            // max 120, height 300, top padding 0 gives y = 150. Rates above the max are clamped.
            float y = getPaddingTop() + chartHeight - ((float) (rate - minRate1) / (maxRate1 - minRate1)) * chartHeight;
            Point point = new Point((int) (x + pointOffset / 2), (int) y);
            points[i] = point;
        }
    }

    float pointOffset = 0;
    int sampleCount = 0;
    int highlightIndex = -1;
    int pressedIndex = -1;

    /**
     * Draws each consecutive pair as its own cubic path.
     */
    private void drawCurve(Canvas canvas) {
        linePaint.setColor(-8927680);
        Point control1, control2;
        control1 = new Point();
        control2 = new Point();
        for (int i = 0; i < points.length - 1; i++) {
            Point point = points[i], nextPoint = points[i + 1];
            // 相邻两点用三次贝塞尔曲线连接,控制点取两点横坐标中点
            int midX = (point.x + nextPoint.x) / 2;
            control1 = new Point();
            control2 = new Point();
            // Both control points share the midpoint x and take the y of their own end, so each
            // segment leaves and arrives level: (10,100) to (20,80) uses controls (15,100) and
            // (15,80).
            control1.y = point.y;
            control1.x = midX;
            control2.y = nextPoint.y;
            control2.x = midX;
            Path path = new Path();
            path.moveTo(point.x, point.y);
            path.cubicTo(control1.x, control1.y,
                    control2.x, control2.y,
                    nextPoint.x, nextPoint.y);
            canvas.drawPath(path, linePaint);
        }
    }

    public void setCenterHeart(int heart) {
        centerHeart = heart;
    }

    /**
     * Only widens the scale: a lower minimum or a higher maximum replaces the bound, and narrower
     * values are ignored. The current rate goes to centerHeart.
     */
    public void setHeartRate(int minRate, int currentRate, int maxRate) {
        if (minRate < minRate1)
            minRate1 = minRate;
        if (maxRate > maxRate1)
            maxRate1 = maxRate;
        this.centerHeart = currentRate;
        invalidate();
    }

    /**
     * Same widening rule as setHeartRate, but no redraw is requested.
     */
    public void setHighHeartRate(int maxRate) {
        if (maxRate > maxRate1)
            maxRate1 = maxRate;
    }

    public void setLowHeartRate(int minRate) {
        if (minRate < minRate1)
            minRate1 = minRate;
    }

    boolean measuring = false;

    /**
     * Switches the x spacing rule used by onDraw and redraws.
     */
    public void setMeasuringStatue(boolean measuringStatue) {
        measuring = measuringStatue;
        refresh();
    }

    /**
     * Keeps the caller's list and widens the scale in 20-beat steps until the first rate fits,
     * keeping the lines on their 20-beat spacing.
     */
    public void setRecentRateList(List<Integer> recentRateList) {
        this.recentRates = recentRateList;
        if (recentRates != null && recentRates.size() > 0) {
            centerHeart = recentRates.get(0);
                // Lowers the minimum while it exceeds the first rate, stopping at 21 or below:
                // from 60 with a first rate of 10 it goes to 40, then 20, and stops.
                while (minRate1 > centerHeart) {
                    if (minRate1 <= 21)
                        break;
                    minRate1 -= 20;
                }
                // Raises the maximum while it is below the first rate, stopping at 201 or above:
                // from 120 with 250 it steps through 140 up to 220 and stops.
                while (maxRate1 < centerHeart) {
                    if (maxRate1 >= 201)
                        break;
                    maxRate1 += 20;
                }
        }
        refresh();
    }
}

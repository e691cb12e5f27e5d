/*
 * Draws a month view of three heart-rate series as dot-and-line plots, with one column per day of
 * the month, a day-number axis and two horizontal guide lines. setMonthDay sets the column count.
 * setDailyList supplies the column index of each sample plus the three value lists. onDraw
 * recomputes all layout from the current view size on every pass, then draws the axis and guides,
 * and draws the three series only when the resting list has entries. A position chosen through
 * setTouchPos replaces that point's dot with a larger dot and a value bubble.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tallera.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateMonthModeLineChart extends View {
    private Context context;
    Paint linePaint;            //曲线画笔
    Paint textPaint;          //坐标text画笔
    Bitmap tipBitmap;   //点击最大值显示气泡
    /**
     * Packed ARGB colour shared by the axis line, the guide lines and the default paint;
     * drawAllSeries gives each series its own colour instead.
     */
    int lineColor = -7171438; //背景线和曲线颜色
    int strokeWidth = dpToPx(1);
    /**
     * Horizontal distance between consecutive day columns. It is set to columnWidth +
     * columnSpacing at the start of every drawSeries call and read by columnX.
     */
    float stepWidth = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    private Rect axisLabelBounds;           //最大值坐标text所占区域,x,y值显示区域
    int dayCount;
    Rect xLabelBounds;
    int topOffset;
    private Rect valueTextBounds;        //点击最大值气泡,所占区域,用于显示数字文本
    String touchLabel = "100";    //初始化点击最大值label
    String minLabel = "00";
    String maxLabel = "1000";
    private int minValue = 0;      //最小值
    /**
     * Top of the value scale: every y position uses value / (defaultMaxValue - minValue) of the
     * plot height, so 160 sits at the plot top and 0 at its bottom.
     */
    int defaultMaxValue = 160;
    /**
     * Guide label value. drawSeries resets it to defaultMaxValue, so a value from setMAXVALUE only
     * reaches the drawYGrid call of the next onDraw, which runs before the series are drawn.
     */
    private int maxValue = 160;       //最大值
    float leftOffset = 0;

    List<Integer> restingRates = new ArrayList<Integer>();
    List<Integer> normalRates = new ArrayList<Integer>();
    List<Integer> highRates = new ArrayList<Integer>();
    /**
     * Column index of each sample. Entry i positions element i of all three series, so it must
     * hold at least as many entries as the longest series.
     */
    List<Integer> sampleIndexes = new ArrayList<Integer>();
    List<String> labels = new ArrayList<String>(); //x轴标签集合
    List<String> dateLabels = new ArrayList<String>();   //x轴标签集合
    float valueLabelOffset = dpToPx(2);     //点击最大值,气泡显示内容,padding值
    float baselineY = 0;
    float axisY = 0;
    float columnWidth = 0;
    float columnSpacing = dpToPx(3);
    float plotBottom = 0;
    float plotTop = 0;
    float pointRadius = dpToPx(3);
    float selectedRadius = dpToPx(4);
    /**
     * List position whose point is drawn with a value bubble; -1 matches no position.
     */
    int selectedIndex = -1;
    private OnItemClicked itemClickListener;

    /**
     * Maps a day column to its x: leftOffset 40, stepWidth 10.2 and index 3 give 70.6.
     */
    private float columnX(int index) {
        return leftOffset + stepWidth * index;
    }

    public HeartRateMonthModeLineChart(Context context) {
        super(context);
        initPaints();
    }

    public HeartRateMonthModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Converts dp to whole pixels, rounding half away from zero before truncating: 3 dp at density
     * 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8. Field initializers can call it because the
     * View constructor has already set the context.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    //初始化画笔
    private void initPaints() {
        //绘制三条曲线线条
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dpToPx(12));
        // Before layout the view reports zero size; onDraw overwrites both values before they are
        // used.
        chartWidth = getWidth();
        chartHeight = getHeight();
        //绘制X Y轴

        textPaint = new Paint();
        textPaint.setColor(lineColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(dpToPx(10));
        axisLabelBounds = new Rect();
        // The width of this four-digit sample is reserved as the left label column, and every x
        // origin starts after it.
        textPaint.getTextBounds(maxLabel, 0, maxLabel.length(), axisLabelBounds);
        tipBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.tip);
        xLabelBounds = new Rect();
        // The height of a two-digit day label sets how far the axis line sits above the text
        // baseline.
        linePaint.getTextBounds(minLabel, 0, minLabel.length(), xLabelBounds);
    }

    private void drawXAxis(Canvas canvas) {
        float xPos = 0;
        int xlength = dayCount;

        xPos = getPaddingLeft() + axisLabelBounds.width();
        linePaint.setColor(lineColor);
        canvas.drawLine(xPos, axisY + dpToPx(2), xPos + chartWidth, axisY + dpToPx(2), linePaint);
        for (int i = 0; i < xlength; i++) {
            // Every fourth day is labelled, starting at the first: 01, 05, 09, 13 and so on.
            // Indices below 9 get a leading zero, so i = 8 reads 09.
            if (i % 4 == 0) {
                String xText = String.valueOf(i + 1);
                if (i < 9) {
                    xText = "0" + xText;
                }
                canvas.drawText(xText,
                        xPos - xLabelBounds.width() / 4, baselineY, linePaint);
            }
            // Steps one column plus spacing, the same step columnX uses, so labels line up with
            // the plotted points.
            xPos = xPos + columnWidth + columnSpacing;
        }

    }

    /**
     * Joins each consecutive pair of values with a line and then marks its start point; the final
     * point is marked on the last pair. Values are clamped into [minValue, maxValue], and x comes
     * from the sample's column index rather than its list position.
     */
    private void drawSeries(Canvas canvas, List<Integer> seriesData) {
        int pointCount = seriesData.size();
        stepWidth = columnWidth + columnSpacing;
        maxValue = defaultMaxValue;
        // A single value has no segment, so only its marker is drawn before returning.
        if (pointCount == 1) {
            int value = seriesData.get(0);
            if (value >= maxValue) {
                value = maxValue;
            }
            value = value - minValue;
            if (value < 0) {
                value = 0;
            }
            float startX = columnX(sampleIndexes.get(0));
            // Example: value 80, scale 160, minimum 0, chartHeight 200 and topOffset 8 give 8 +
            // 200 - 100 = 108.
            float startY = topOffset + chartHeight - ((float) value / (float) (defaultMaxValue - minValue)) * chartHeight;
            if (selectedIndex == 0) {
                drawValueBubble(canvas, startX, startY, seriesData.get(0));
            } else {
                canvas.drawCircle(startX, startY, pointRadius, linePaint);
            }
            return;
        }
        for (int i = 0; i < pointCount - 1; i++) {
            int startValue = seriesData.get(i);
            int endValue = seriesData.get(i + 1);

            if (startValue > maxValue) {
                startValue = maxValue;
            }
            startValue = startValue - minValue;
            if (startValue < 0) {
                startValue = 0;
            }
            if (endValue > maxValue) {
                endValue = maxValue;
            }
            endValue = endValue - minValue;
            if (endValue < 0) {
                endValue = 0;
            }
            float startX = columnX(sampleIndexes.get(i));
            float endX = columnX(sampleIndexes.get(i + 1));
            float startY = topOffset + chartHeight - ((float) startValue / (float) (defaultMaxValue - minValue)) * chartHeight;
            float endY = topOffset + chartHeight - ((float) endValue / (float) (defaultMaxValue - minValue)) * chartHeight;
            // The segment is drawn before the markers, so the dots sit on top of it.
            canvas.drawLine(startX, startY, endX, endY, linePaint);

            // Selection compares list positions, so the same position is highlighted in every
            // series.
            if (selectedIndex == i) {
                drawValueBubble(canvas, startX, startY, seriesData.get(i));
            } else {
                canvas.drawCircle(startX, startY, pointRadius, linePaint);
            }

            // The end point of the last pair is marked here because no later iteration starts from
            // it.
            if (i == pointCount - 2) {
                if (selectedIndex == pointCount - 1) {
                    drawValueBubble(canvas, endX, endY, seriesData.get(pointCount - 1));
                } else {
                    canvas.drawCircle(endX, endY, pointRadius, linePaint);
                }
            }
        }
    }

    private void drawYGrid(Canvas canvas) {
        textPaint.setColor(lineColor);
        float xPos = getPaddingLeft() + axisLabelBounds.width();
        // Guides sit at the integer half of maxValue and at maxValue: with 160 they mark 80
        // halfway up and 160 at the plot top.
        float y11 = topOffset + chartHeight - ((float) (maxValue / 2) / (defaultMaxValue - minValue)) * chartHeight;
        float y12 = topOffset + chartHeight - ((float) maxValue / (defaultMaxValue - minValue)) * chartHeight;
        canvas.drawLine(xPos, y11, xPos + chartWidth, y11, textPaint);
        canvas.drawLine(xPos, y12, xPos + chartWidth, y12, textPaint);
        canvas.drawText(String.valueOf(maxValue / 2), xPos - axisLabelBounds.width(), y11 + axisLabelBounds.height() / 2, textPaint);
        canvas.drawText(String.valueOf(maxValue), xPos - axisLabelBounds.width(), y12 + axisLabelBounds.height() / 2, textPaint);
    }

    /**
     * Series are drawn in a fixed order, so later ones paint over earlier ones where they overlap.
     */
    private void drawAllSeries(Canvas canvas) {
        linePaint.setColor(-9191618);
        drawSeries(canvas, restingRates);
        linePaint.setColor(-15507760);
        drawSeries(canvas, normalRates);
        linePaint.setColor(-1513421);
        drawSeries(canvas, highRates);
    }

    //绘画选中点的value气泡图
    void drawValueBubble(Canvas canvas, float x, float y, int value) {

        // The drawn value replaces touchLabel, so the bubble always shows the point's own value.
        touchLabel = String.valueOf(value);
        valueTextBounds = new Rect();
        canvas.drawCircle(x, y, selectedRadius, linePaint);
        linePaint.getTextBounds(touchLabel, 0, touchLabel.length(),
                valueTextBounds);
        // Inset that centres the text in the bubble: bitmap width 60 and text width 20 give 20, so
        // the text starts at x - 30 + 20 = x - 10 and its middle lands on x.
        valueLabelOffset = (tipBitmap.getWidth() - valueTextBounds.width()) / 2;

        // Points in the lower half of the scale get the bubble above them and higher points get it
        // below, which keeps the bubble inside the plot.
        if (value <= maxValue / 2) {
            canvas.drawBitmap(tipBitmap,
                    x - tipBitmap.getWidth() / 2,
                    y - selectedRadius - tipBitmap.getHeight(),
                    linePaint);
            canvas.drawText(
                    touchLabel,
                    x
                            - tipBitmap.getWidth() / 2
                            + valueLabelOffset,
                    y - selectedRadius - (valueTextBounds.height()) + dpToPx(1),
                    linePaint);
        } else {
            canvas.drawBitmap(tipBitmap,
                    x - tipBitmap.getWidth() / 2,
                    y + selectedRadius,
                    linePaint);
            canvas.drawText(touchLabel, x - tipBitmap.getWidth() / 2 + valueLabelOffset, y - selectedRadius + tipBitmap.getHeight() + dpToPx(5), linePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Plot width excludes the padding and the left label column.
        chartWidth = (int) (getWidth() - getPaddingLeft() - getPaddingRight() - axisLabelBounds.width());
        baselineY = getHeight() - getPaddingBottom();
        axisY = baselineY - xLabelBounds.height() - dpToPx(6);
        // dayCount columns share the width with dayCount - 1 gaps: width 300, spacing 6 and 30
        // days give (300 - 174) / 30 = 4.2 per column. setMonthDay must supply a positive count
        // first.
        columnWidth = (chartWidth - columnSpacing * (dayCount - 1)) / dayCount;
        topOffset = dpToPx(4);

        plotBottom = axisY - dpToPx(2);
        plotTop = getPaddingTop() + topOffset;
        // Plot height runs from the top padding plus topOffset down to 2 dp above the axis.
        chartHeight = plotBottom - plotTop;
        drawXAxis(canvas);
        drawYGrid(canvas);
        // The axis and guides are drawn even with no data.
        if (restingRates == null || restingRates.size() < 1) {
            return;
        }
        // The series x origin is the end of the label column, matching drawXAxis.
        leftOffset = getPaddingLeft() + axisLabelBounds.width();

        linePaint.setColor(lineColor);
        // FILL makes the point markers solid discs.
        linePaint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawAllSeries(canvas);
        canvas.restore();
    }

    //点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int count = restingRates.size();
        //该判断恒成立,点击选择未启用
        if ((count == 0) || (count > 0)) {
            return false;
        }
        List<Float> xList = new ArrayList<Float>();

        for (int i = 0; i < count; i++) {
            xList.add(columnX(sampleIndexes.get(i)));
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if ((x >= (xList.get(count - 1) - selectedRadius))
                    && (x <= (xList.get(count - 1) + stepWidth))) {
                selectedIndex = count - 1;
                invalidate();
            } else {
                for (int i = 0; i < count - 1; i++) {
                    if ((x >= (xList.get(i) - selectedRadius))
                            && (x <= (xList.get(i + 1) - selectedRadius))) {
                        selectedIndex = i;
                        invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onPositionSelected(selectedIndex);
                        }
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    //传入数据
    public void setDailyList(List sampleIndexes, List restingRates, List normalRates, List highRates) {
        // Keeps the caller's list objects rather than copies, so later changes to them show on the
        // next redraw.
        this.restingRates = restingRates;
        this.normalRates = normalRates;
        this.highRates = highRates;
        this.sampleIndexes = sampleIndexes;
        invalidate();
    }

    //最大值
    public void setMAXVALUE(int maxValue) {
        // No redraw is requested; the value is used at the next onDraw.
        this.maxValue = maxValue;
    }

    //一个月30天或31天
    public void setMonthDay(int dayCount) {
        // Sets the number of day columns and redraws.
        this.dayCount = dayCount;
        invalidate();
    }

    public void setOnItemClicked(OnItemClicked listener) {
        itemClickListener = listener;
    }

    public void setTouchPos(int pos) {
        // Marks a list position for the bubble and redraws; a position beyond the lists matches no
        // point.
        selectedIndex = pos;
        if (pos >= 0 && pos < labels.size()) {
            touchLabel = labels.get(pos);
        }
        invalidate();
    }

    public interface OnItemClicked {
        void onPositionSelected(int pos);
    }
}

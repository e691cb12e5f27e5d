/*
 * Draws a week of step totals as seven gradient bars with day-name labels under them, plus a top
 * and a middle grid line labelled with the scale maximum and its half. The constructors funnel
 * into the three-argument one, which reads colours, bar spacing and text sizes from the
 * weekLineChart styleable before initPaints builds the paints and measures the label texts.
 * setDailyList stores the values with the slot index of each, rounds the scale up to a multiple of
 * 600 and invalidates. onDraw then derives the layout from the current size and padding and draws
 * the x axis, the y axis and the bars in that order.
 */
package com.tallera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tallera.R;
import com.tallera.utils.DensityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailWeekChart extends View {

    private Context viewContext;
    Paint mainPaint;
    Paint axisPaint;
    Paint labelPaint;
    int lineColor;
    int barColor;
    int gridColor;
    int strokeWidth;
    float barStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    String sampleTime = "00";
    Rect timeTextBounds;
    /**
     * Scale used until setDailyList sees a positive value; at 20000 the y labels read 10.0k and
     * 20.0k.
     */
    private int maxValue = 20000;
    float chartLeft = 0;
    List<Integer> values = new ArrayList<>();
    List<Integer> positions = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    DisplayMetrics displayMetrics;
    float lineGap = dpToPx(1);
    /**
     * Sample text whose measured width at valueTextSize becomes the y-label gutter.
     */
    String maxLabel = "10.00k";
    Rect labelBounds;
    private float labelGap = dpToPx(4);
    float valueTextSize;
    float labelY = 0;
    float axisY = 0;
    float barWidth = 0;
    float axisMargin;
    /**
     * Pixel gap between bars, from the chartBarSpace attribute.
     */
    float barSpacing;
    float barBottom = 0;
    float topY = 0;
    /**
     * Bar corner radius of 15dp, converted to pixels.
     */
    float cornerRadius = dpToPx(15);
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    float yLabelGap = dpToPx(2);
    int selectedIndex = -1;
    int highlightColor;
    float labelTextSize;

    public DetailWeekChart(Context context) {
        // Passes null attrs on to the two-argument constructor, so every path ends in the
        // three-argument constructor.
        this(context, null);
    }

    public DetailWeekChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWeekChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;

        // lineColor, gridColor and highlightColor all read chartLineColor, so one attribute sets all
        // three; only their defaults differ.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.weekLineChart);//取出自己对styleable中添加的属性
        lineColor = ta.getColor(R.styleable.weekLineChart_chartLineColor, 0xff929292);
        barColor = ta.getColor(R.styleable.weekLineChart_chartBarColor, 0xff71be3e);
        gridColor = ta.getColor(R.styleable.weekLineChart_chartLineColor, 0xff434343);
        // getDimension returns pixels, so barSpacing, both text sizes and axisMargin are pixel
        // values.
        barSpacing = ta.getDimension(R.styleable.weekLineChart_chartBarSpace, DensityUtils.dp2px(getContext(),35f));
        labelTextSize = ta.getDimension(R.styleable.weekLineChart_chartLabelSize, DensityUtils.dp2px(getContext(),12));
        axisMargin = ta.getDimension(R.styleable.weekLineChart_chartAxisMargin, DensityUtils.dp2px(getContext(),10));
        valueTextSize = ta.getDimension(R.styleable.weekLineChart_chartValueSize, DensityUtils.dp2px(getContext(),10));//最大刻度
        highlightColor = ta.getColor(R.styleable.weekLineChart_chartLineColor, 0xff434343);
        // No value may be read from ta after it is recycled, so every attribute is read above this
        // line.
        ta.recycle();//回收
        // Must follow the attribute reads, because initPaints sizes text with labelTextSize and
        // valueTextSize.
        initPaints();

    }


    private float barX(int index) {
        // Example: chartLeft 50, barWidth 40 and barSpacing 70 give barStep 110, so slot 6 (the
        // seventh bar) starts at 710.
        return chartLeft + (barStep * index);
    }

    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, away from zero at .5, e.g. 15dp at density 1.5 gives 22.5 +
        // 0.5 = 23.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private void initPaints() {
        mainPaint = new Paint();
        mainPaint.setColor(lineColor);
        strokeWidth = dpToPx(1);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setStrokeJoin(Paint.Join.ROUND);
        mainPaint.setAntiAlias(true);
        mainPaint.setTextSize(labelTextSize);

        // Before layout these sizes are not final; onDraw recomputes both.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        chartHeight = getHeight();


        timeTextBounds = new Rect();
        // Measured at labelTextSize; onDraw uses its height to place the axis above the day
        // labels.
        mainPaint.getTextBounds(sampleTime, 0, sampleTime.length(), timeTextBounds);


        WindowManager windowManager = (WindowManager) viewContext.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // Exactly seven labels, read in order by drawXAxis's seven-pass loop.
        labels.add(viewContext.getString(R.string.mon));
        labels.add(viewContext.getString(R.string.tue));
        labels.add(viewContext.getString(R.string.wed));
        labels.add(viewContext.getString(R.string.thu));
        labels.add(viewContext.getString(R.string.fri));
        labels.add(viewContext.getString(R.string.sat));
        labels.add(viewContext.getString(R.string.sun));

        axisPaint = new Paint();
        // This first axisPaint is replaced below, so gridColor does not reach the instance that is
        // drawn with.
        axisPaint.setColor(gridColor);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);


        labelBounds = new Rect();

        labelPaint = new Paint();
        labelPaint.setColor(lineColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(valueTextSize);
        // labelBounds.width() becomes the gutter left of the plot for the y-axis labels.
        labelPaint.getTextBounds(maxLabel,0,maxLabel.length(),labelBounds);


        // The second axisPaint, with lineColor and a 1dp stroke, is the one drawXAxis uses.
        axisPaint = new Paint();
        axisPaint.setColor(lineColor);
        strokeWidth = dpToPx(1);
        axisPaint.setStrokeWidth(strokeWidth);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(labelTextSize);


    }

    /**
     * 绘制x轴及星期标签
     */
    private void drawXAxis(Canvas canvas) {

        // Starts at the left edge of the first bar and advances by one bar plus one gap per day.
        float xBase = getPaddingLeft() + labelBounds.width();
        mainPaint.setColor(lineColor);
        axisPaint.setColor(lineColor);
        canvas.drawLine(xBase, axisY + dpToPx(2.0f), xBase + chartWidth,
                axisY + dpToPx(2.0f), axisPaint);

        // Each day label starts a third of the width of "00" left of its bar. That width is
        // measured at labelTextSize, while labelPaint draws at valueTextSize.
        for (int i = 0; i < 7; i++) {
            String label = labels.get(i);
            float labelX =  xBase - timeTextBounds.width()/3f;
            canvas.drawText(label, labelX, labelY, labelPaint);
            xBase += barWidth+barSpacing;

        }
    }


    private void drawBars(Canvas canvas) {
        int len = values.size();
        // Must be set before the loop calls barX.
        barStep = barWidth+barSpacing;

        for (int i = 0; i < len; i++) {


            //设置画笔颜色
            mainPaint.setColor(barColor);
            int potValue = values.get(i);
            // Only values above maxValue are clamped; zero still produces a bar whose top equals
            // barBottom.
            if (potValue > maxValue) {
                potValue = maxValue;
            }//限制最大高度

                // positions maps each value to its day slot and must be at least as long as
                // values.
                float left = barX(positions.get(i));
                // paddingTop + chartHeight is barBottom. Example: maxValue 12000, value 6000 and
                // chartHeight 300 give top = barBottom - 150.
                float top = (getPaddingTop()+chartHeight) -
                        (float) potValue / maxValue * chartHeight;
                float right = left + barWidth;
                float bottom = barBottom;


            // The gradient spans each bar's own diagonal, so it is rebuilt for every bar.
            Shader mShader = new LinearGradient(left, top, right, bottom,
                    new int[] { 0xffe9e933,0xff71be3e }, null,
                    Shader.TileMode.MIRROR);
            mainPaint.setShader(mShader);
            // With a barWidth below twice cornerRadius, the rounding spans the whole width of the
            // bar.
            canvas.drawRoundRect(new RectF(left,top,right,bottom),cornerRadius,cornerRadius,mainPaint);
        }
    }

    /**
     * 绘制Y轴刻度线以及数值（折线图坐标系的橫竖线）
     *
     * @param canvas
     */

    void drawYAxis(Canvas canvas) {

        // Grid lines start after the label gutter and span the plot width.
        float xBase = getPaddingLeft() + labelBounds.width();

        labelPaint.setColor(lineColor);

        //中间轴
        canvas.drawLine(xBase, chartHeight / 2 + getPaddingTop(), xBase + chartWidth,
                chartHeight / 2 + getPaddingTop(), labelPaint);
        //最大刻度轴
        canvas.drawLine(xBase, topY, xBase + chartWidth, topY, labelPaint);
        float labelX = xBase  - labelBounds.width();
        // Below 1000 the labels are whole numbers, e.g. 600 gives 300 and 600. Otherwise they are
        // thousands with one decimal, e.g. 20000 gives 10.0k and 20.0k.
        if (maxValue < 1000) {
        
            // The baseline is measured from the view top without the top padding, labelGap +
            // valueTextSize below the middle of the plot.
            float labelY = chartHeight / 2 + labelGap + valueTextSize;
            String label = String.valueOf(maxValue / 2);
            canvas.drawText(label, labelX, labelY, labelPaint);

            label = String.valueOf(maxValue);
            canvas.drawText(label, labelX, labelGap + valueTextSize, labelPaint);
        } else {
            float labelY = chartHeight / 2 + labelGap + valueTextSize;
            String label = decimalFormat.format(maxValue /2000f) + "k";
            canvas.drawText(label, labelX, labelY, labelPaint);

            label = decimalFormat.format(maxValue /1000f) + "k";
            canvas.drawText(label, labelX, labelGap + valueTextSize, labelPaint);
        }


        
        
    }


    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mainPaint.setColor(lineColor);
        
        // Plot width after both paddings and the y-label gutter.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight()-labelBounds.width();//x轴
        // The day labels use the bottom padding edge as their baseline.
        labelY = getHeight() - getPaddingBottom();//y轴
        axisY = labelY - timeTextBounds.height() ;
        axisY = axisY-dpToPx(6);//轴线高度
        
        //计算出 x轴坐标对应逻辑数值
        barWidth = (chartWidth -(barSpacing*6))/7;//7根柱子，6个间隔
        // Bars end 2dp above axisY while the axis line is drawn 2dp below it, which leaves 4dp
        // between the bar bottoms and the axis.
        barBottom = axisY - dpToPx(2);//柱子低端
        topY = getPaddingTop();
        // Plot height from the top padding down to the bar bottoms; bar tops and the middle grid
        // line are scaled against it.
        chartHeight = barBottom - topY;//y轴
        
        mainPaint.setColor(barColor);
        
        drawXAxis(canvas);
        // Set before drawBars, which reads it through barX.
        chartLeft = getPaddingLeft() + labelBounds.width();//折线图起点X轴
 
        drawYAxis(canvas);

        if (values != null && values.size() >= 1) {
            drawBars(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                break;
        }

        // Every event gets View's default handling.
        return super.onTouchEvent(event);
    }
    

    public void setDailyList(List values, List positions) {
        this.values = values;
        this.positions = positions;
        // A null list leaves maxValue unchanged, and onDraw then skips the bars.
        if (this.values != null) {
            int max = 0;
            for (Integer value : this.values) {//取步数集合里面最大值
                if (max < value) {
                    max = value;
                }
            }
            // An empty list or one without a positive value keeps the previous scale, which starts
            // at 20000.
            if (max != 0) {
                int temp = 1;
                // Smallest multiple of 600 that is at least max: 9000 stops at temp 15, so
                // maxValue is 9000; 9001 gives 9600.
                while (max > temp * 600) {
                    temp++;
                }
                maxValue = temp * 600;//刻度值随数据动态变化
            }
        }


        // Requests a redraw so that onDraw uses the new lists and scale.
        invalidate();
    }

    /**
     * Changes the scale without invalidating, so it appears on the next redraw. maxLabel is only
     * measured in initPaints, so this text does not resize the gutter.
     */
    public void setMAXVALUE(int count) {
        maxValue = count;
        maxLabel = ""+ maxValue/2;
        maxLabel = String.valueOf(maxLabel);
    }
}

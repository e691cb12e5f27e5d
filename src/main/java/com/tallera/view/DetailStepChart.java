/*
 * Draws a day of step counts as 24 gradient bars above a time axis, with a top and a middle grid
 * line labelled with the scale maximum and its half. setDailyList stores the values and the slot
 * of each, raises maxValue to the smallest multiple of 600 that covers the largest value, and
 * invalidates. onDraw then recomputes every layout field from the current size and padding and
 * calls drawXAxis, drawYAxis and drawBars in that order. The layout fields are shared state:
 * drawBars reads chartLeft, chartHeight, barWidth and barBottom, so onDraw must set them first,
 * and barX reads barStep, which drawBars sets before its loop.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailStepChart extends View {

    private Context viewContext;
    //画线、矩形的画笔
    Paint mainPaint;
    //绘制坐标轴的线
    Paint axisPaint;
    //绘制刻度值的线
    Paint labelPaint;
    //主线颜色
    int lineColor = 0xff929292;
    //柱子颜色
    int barColor = 0xff71be3e;

    /**
     * 1dp converted to pixels in initPaints, used as the stroke width of mainPaint and of the
     * second axisPaint.
     */
    int strokeWidth;
    /**
     * Distance between the left edges of neighbouring bars. It stays zero until drawBars sets it
     * to barWidth + barSpacing, and barX multiplies it by the slot index.
     */
    float barStep = 0;
    //x轴
    float chartWidth = 0;
    //y轴
    float chartHeight = 0;
    //用于测量时间标签大小的样本文字
    String sampleTime = "00:00";
    /**
     * Bounds of sampleTime measured with mainPaint at 12dp. Its height lifts the axis above the
     * time labels, and its width shifts each label left of its bar.
     */
    Rect timeTextBounds;
    //计步最大值
    private int maxValue = 600;
    /**
     * Left edge of slot 0, that is the left padding plus the y-label gutter. onDraw sets it just
     * before drawBars, which reads it through barX.
     */
    float chartLeft = 0;
    //y轴坐标
    List<Integer> values = new ArrayList<>();
    //柱状图x轴坐标
    List<Integer> positions = new ArrayList<>();
    //24刻度标签
    List<String> labels = new ArrayList<>();
    //屏幕尺寸信息
    DisplayMetrics displayMetrics;
    float lineGap = dpToPx(1);
    //绘制y轴计步值
    String maxLabel = "10000";
    /**
     * Bounds of maxLabel. Its width is the gutter reserved left of the plot for the y-axis labels,
     * and it is measured only once, in initPaints.
     */
    Rect labelBounds;
    private float labelGap = dpToPx(4);
    //绘制字体大小
    float valueTextSize = dpToPx(8);
    //绘制x轴标签，高度
    float labelY = 0;
    //轴线高度
    float axisY = 0;
    //柱子宽度
    float barWidth = 0;
    //各个柱之间距离
    float barSpacing = dpToPx(5);
    //柱子底端
    float barBottom = 0;
    /**
     * Y of the top grid line, equal to the top padding; a bar whose value reaches maxValue ends
     * here.
     */
    float topY = 0;
    /**
     * Gives the thousand-step labels exactly one decimal place, e.g. 1800 / 1000 is printed as
     * 1.8.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    float tickSpacing = dpToPx(2);
    int selectedIndex = -1;

    /**
     * Field initializers that call dpToPx run after super(context) returns, so getContext()
     * already has a value when they run. initPaints must run here so that the paints and
     * labelBounds exist before the first onDraw.
     */
    public DetailStepChart(Context context) {
        super(context);
        viewContext = context;
        initPaints();
    }

    /**
     * attrs goes only to View and is not read here, so this constructor produces the same defaults
     * as the one above.
     */
    public DetailStepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;

        initPaints();

    }


    /**
     * 设置柱状图x轴坐标
     *
     * @param index 当前索引
     * @return 柱状图x轴坐标 = 折线图起点X轴 + 各个柱之间距离 * 索引
     */
    private float barX(int index) {
        // Example: with chartLeft 40, barWidth 12 and barSpacing 10, barStep is 22, so slot 3
        // starts at 40 + 66 = 106.
        return chartLeft + (barStep * index);
    }

    /**
     * dp 转像素值
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. At density 1.5, 1dp gives 1.5 + 0.5 = 2 px, and -1dp gives
        // -2 px.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private void initPaints() {
        //主画笔
        mainPaint = new Paint();
        mainPaint.setColor(lineColor);
        strokeWidth = dpToPx(1);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setStrokeJoin(Paint.Join.ROUND);
        mainPaint.setAntiAlias(true);
        mainPaint.setTextSize(dpToPx(12));
        //获取view大小
        chartWidth = getWidth();
        chartHeight = getHeight();
        //获取样标签大小
        timeTextBounds = new Rect();
        mainPaint.getTextBounds(sampleTime, 0, sampleTime.length(), timeTextBounds);
        //获取当前设备屏幕大小
        WindowManager windowManager = (WindowManager) viewContext.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        //初始化24小时刻度标签
        labels.add("00:00");
        labels.add("04:00");
        labels.add("08:00");
        labels.add("12:00");
        labels.add("16:00");
        labels.add("20:00");
        labels.add("23:59");

        axisPaint = new Paint();
        axisPaint.setColor(lineColor);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);


        labelBounds = new Rect();
        // The next getTextBounds call with labelPaint overwrites this result, so the gutter width
        // follows labelPaint's 10dp text size.
        axisPaint.getTextBounds(maxLabel, 0, maxLabel.length(), labelBounds);
        //绘制y轴
        labelPaint = new Paint();
        labelPaint.setColor(lineColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(dpToPx(10));
        labelPaint.getTextBounds(maxLabel, 0, maxLabel.length(), labelBounds);

        // This new axisPaint replaces the one built above. This second instance, with its 1dp
        // stroke, is the one drawXAxis draws with.
        axisPaint = new Paint();
        axisPaint.setColor(lineColor);
        strokeWidth = dpToPx(1);
        axisPaint.setStrokeWidth(strokeWidth);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(dpToPx(12));


    }


    /**
     * value:时间标签
     */
    private void drawXAxis(Canvas canvas) {
        // xBase starts at the left edge of slot 0 and advances by one bar plus one gap per
        // iteration, so each label is placed relative to its own bar.
        float xBase = getPaddingLeft() + labelBounds.width();
        mainPaint.setColor(lineColor);
        axisPaint.setColor(lineColor);
        // The axis line is drawn 2dp below axisY, and the bars end at axisY, which leaves a 2dp
        // gap under them.
        canvas.drawLine(xBase, axisY + dpToPx(2.0f), xBase + chartWidth,
                axisY + dpToPx(2.0f), axisPaint);
        for (int i = 0; i < 24; i++) {
            // Labels fall on slots 0, 4, 8, 12, 16 and 20, plus slot 23.
            if (i % 4 == 0 || i == 23) {//每四个显示,并包括最后一个
                if (i == 23) {//最后标签数量超出边界处理,右移动
                    String lastLabel = labels.get(labels.size() - 1);
                    // Slot 23's label is offset by width / 2.3 instead of width / 3, which moves
                    // it further left than the others: about 26 px instead of 20 px for a 60 px
                    // label. The return also ends the loop.
                    float labelX = xBase - timeTextBounds.width() / 2.3f;
                    canvas.drawText(lastLabel, labelX, labelY, labelPaint);
                    return;
                }
                String label = labels.get(i / 4);
                float labelX = xBase - timeTextBounds.width() / 3f;
                canvas.drawText(label, labelX, labelY, labelPaint);
            }
            xBase += barWidth + barSpacing;

        }


    }


    /**
     * 绘制柱状图
     *
     * @param canvas
     */
    private void drawBars(Canvas canvas) {
        Log.d(logTag, "drawRect: run");
        int len = values.size();//步数集合长度
        Log.d(logTag, "drawRect: len:" + len);
        //每个柱之间需要的距离 = 各个柱之间距离 + 每个柱本身的宽度
        barStep = barWidth + barSpacing;

        mainPaint.setColor(barColor);

        for (int i = 0; i < len; i++) {
            //设置画笔颜色
            mainPaint.setColor(barColor);
            //得到y轴坐标
            int potValue = values.get(i);
            Log.d(logTag, "drawRect: i:" + i + "  potValue:" + potValue);
            // Zero and negative values draw nothing, so an empty slot leaves a gap rather than a
            // flat bar.
            if (potValue > 0) {//大于0才画图
                //判断数值是否超过最大值
                if (potValue > maxValue) {
                    potValue = maxValue;
                }//限制最大高度
                //计算柱子上顶端x,y轴坐标
                float left = barX(positions.get(i));
                // chartHeight equals barBottom - topY and topY is the top padding, so paddingTop +
                // chartHeight is barBottom and the bar rises by value / maxValue of chartHeight.
                // Example: maxValue 1200, value 600 and chartHeight 200 give top = barBottom -
                // 100.
                float top = (getPaddingTop() + chartHeight) -
                        (float) potValue / maxValue * chartHeight;
                float right = left + barWidth;//生成每个位置的柱状图，跟每个位置的点距离相同
                float bottom = barBottom;
            //绘制每个位置的柱状图，设置渐变颜色
            Shader mShader = new LinearGradient(left, top, right, bottom,
                    new int[]{0xffe9e933, 0xff71be3e}, null,
                    Shader.TileMode.MIRROR);
            mainPaint.setShader(mShader);
            //设置柱子的圆角弧度
            canvas.drawRoundRect(new RectF(left, top, right, bottom), 12, 12, mainPaint);
            //设置为点的值
            String label = String.valueOf(potValue);
            //柱子上方数值文字的大小
            mainPaint.setTextSize(valueTextSize);
            //绘制文本颜色
            mainPaint.setColor(Color.BLACK);
            Rect rect = new Rect();
            mainPaint.getTextBounds(label, 0, label.length(), rect);

            }
        }

        this.mainPaint.clearShadowLayer();

    }


    /**
     * 绘制Y轴刻度线以及数值（折线图坐标系的橫竖线）
     *
     * @param canvas
     */

    void drawYAxis(Canvas canvas) {

        // The grid lines span the same horizontal range as the x axis, from the end of the label
        // gutter to xBase + chartWidth.
        float xBase = getPaddingLeft() + labelBounds.width();

        labelPaint.setColor(lineColor);

        //middle
        canvas.drawLine(xBase, chartHeight / 2 + getPaddingTop(), xBase + chartWidth,
                chartHeight / 2 + getPaddingTop(), labelPaint);
        //top
        canvas.drawLine(xBase, topY, xBase + chartWidth, topY, labelPaint);
        // Labels start at the left padding, inside the gutter measured from maxLabel.
        float labelX = xBase - labelBounds.width();
        // A maxValue below 1000 is printed as whole steps, so 600 gives 300 and 600. Larger values
        // are printed in thousands, so 1800 gives 0.9k and 1.8k.
        if (maxValue < 1000) {
            // Baselines are measured from the view top and ignore the top padding. The middle
            // label sits labelGap + valueTextSize below chartHeight / 2, and the top label sits
            // the same distance below y = 0.
            float labelY = chartHeight / 2 + labelGap + valueTextSize;
            String label = String.valueOf(maxValue / 2);
            canvas.drawText(label, labelX, labelY, labelPaint);

            label = String.valueOf(maxValue);
            canvas.drawText(label, labelX, labelGap + valueTextSize, labelPaint);
        } else {//大于1000 为单位k
            float labelY = chartHeight / 2 + labelGap + valueTextSize;
            String label = decimalFormat.format(maxValue / 2000f) + "k";
            canvas.drawText(label, labelX, labelY, labelPaint);

            label = decimalFormat.format(maxValue / 1000f) + "k";
            canvas.drawText(label, labelX, labelGap + valueTextSize, labelPaint);
        }


    }

    private static final String logTag = "DetailStepChart";

    /**
     * 在这里开始绘制图了
     *
     * @param canvas
     */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(logTag, "onDraw: run");
        mainPaint.setColor(lineColor);

        //x轴
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight() - labelBounds.width();//x轴
        //y轴
        labelY = getHeight() - getPaddingBottom();//y轴
        axisY = labelY - timeTextBounds.height() - dpToPx(6);//轴线高度

        // 24 bars and 23 gaps fill chartWidth exactly. With chartWidth 500 and barSpacing 10,
        // barWidth is (500 - 230) / 24 = 11.25. A plot narrower than 23 gaps gives a negative
        // width.
        barWidth = (chartWidth - (barSpacing * 23)) / 24;//柱子宽度
        barBottom = axisY;//柱子低端
        topY = getPaddingTop();
        // Recomputed from the laid-out size, so drawYAxis and drawBars use the real plot height
        // instead of the value set in the constructor.
        chartHeight = barBottom - topY;//y轴
        //绘制坐标轴
        drawXAxis(canvas);
        drawYAxis(canvas);
        // Assigned after the axes are drawn but before drawBars, which reads it through barX.
        chartLeft = getPaddingLeft() + labelBounds.width();//折线图起点X轴

        if (values != null && values.size() >= 1) {
            //绘制柱状图
            drawBars(canvas);
        }

    }

    /**
     * 点击事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                break;
        }

        // Every event, ACTION_DOWN included, gets View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * 页面绘制
     *
     * @param values    y轴总计步数据
     * @param positions x轴数据，折线数据的关联坐标
     */
    public void setDailyList(List values, List positions) {
        Log.d(logTag, "setDailyList: run");
        //重新定义赋值
        this.values = values;
        //对应关联的点坐标值
        this.positions = positions;
        int max = 0;
        if (this.values != null) {
            // Each element is unboxed as an Integer, so a null entry throws NullPointerException.
            for (Integer value : this.values) {//取步数集合里面最大值
                if (max < value) {
                    max = value;
                }
            }
            // An empty list, or one with no positive value, keeps the previous maxValue instead of
            // resetting it to 600.
            if (max != 0) {
                int temp = 1;
                // Finds the smallest multiple of 600 that is at least max. For 1300, temp goes 1,
                // 2, 3 and maxValue becomes 1800; for exactly 1200 it stops at 2.
                while (max > temp * 600) {
                    temp++;
                }
                maxValue = temp * 600;//刻度值随数据动态变化
            }
        }
        Log.i("setDailyList:", max + "---" + this);
        // Schedules onDraw, which draws the new values against the new scale.
        invalidate();
    }

    /**
     * Sets the scale without invalidating, so the change appears on the next redraw, and a later
     * setDailyList with a positive maximum overwrites it. maxLabel is measured only in initPaints,
     * so the new text does not change the label gutter.
     */
    public void setMAXVALUE(int count) {
        maxValue = count;
        maxLabel = "" + maxValue / 2;
        maxLabel = String.valueOf(maxLabel);
    }
}

/*
 * Draws a day of step counts as 48 gradient bars over a time axis labelled every eighth slot, with
 * a top and a middle grid line marking the scale maximum and its half. setDailyList stores the
 * values with the slot index of each, rounds the scale up to a multiple of 600 and invalidates.
 * onDraw recomputes the layout fields from the view size and padding, then draws the x axis, the y
 * axis and the bars. In drawBars every value, zero included, reaches drawRoundRect.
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

public class DetailStepStaticChart extends View {

    private Context viewContext;
    Paint mainPaint;
    Paint axisPaint;
    Paint labelPaint;
    int lineColor = 0xff929292;
    int barColor = 0xff71be3e;
    /**
     * Pixel width of 1dp, applied to mainPaint and to the axisPaint that drawXAxis uses.
     */
    int strokeWidth;
    /**
     * Left-edge distance between neighbouring bars. It is set at the start of drawBars and read by
     * barX.
     */
    float barStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    String sampleTime = "00:00";
    /**
     * Bounds of sampleTime at mainPaint's 12dp size. The height positions the axis above the
     * labels, and the width offsets each label to the left.
     */
    Rect timeTextBounds;
    private int maxValue = 600;
    /**
     * Plot start after the left padding and the y-label gutter; it must be set before drawBars
     * calls barX.
     */
    float chartLeft = 0;
    //y轴坐标
    List<Integer> values = new ArrayList<>();
    //柱状图x轴坐标
    List<Integer> positions = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    DisplayMetrics displayMetrics;
    float lineGap = dpToPx(1);
    String maxLabel = "10000";
    /**
     * Width of this rectangle is the gutter left of the plot where the y labels go.
     */
    Rect labelBounds;
    private float labelGap = dpToPx(4);
    float valueTextSize = dpToPx(8);
    float labelY = 0;
    float axisY = 0;
    float barWidth = 0;
    /**
     * Gap between bars, narrower here because 48 bars share the width.
     */
    float barSpacing = dpToPx(4);
    float barBottom = 0;
    float topY = 0;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    float tickSpacing = dpToPx(2);
    int selectedIndex = -1;

    /**
     * The dpToPx field initializers run after super(context), so getContext() is available to
     * them. initPaints builds the paints and measurements that onDraw relies on.
     */
    public DetailStepStaticChart(Context context) {
        super(context);
        viewContext = context;
        initPaints();
    }

    /**
     * attrs is handed to View only; no custom attribute is read.
     */
    public DetailStepStaticChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;

        initPaints();

    }


    /**
     * 设置柱状图x轴坐标
     * @param index 当前索引
     * @return 柱状图x轴坐标
     */
    private float barX(int index) {
        // Example: chartLeft 40, barWidth 6 and barSpacing 4 give barStep 10, so slot 12 starts at
        // 160.
        return chartLeft + (barStep * index);
    }

    /**
     * dp 转像素值
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before truncating, so results round to the nearest pixel away from
        // zero, e.g. 4dp at density 1.5 gives 6 px.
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
        //绘制y轴
        labelPaint = new Paint();
        labelPaint.setColor(lineColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(dpToPx(10));
        // labelBounds is measured only here, from maxLabel at labelPaint's 10dp size.
        labelPaint.getTextBounds(maxLabel,0,maxLabel.length(),labelBounds);

        // Replaces the axisPaint created above; only this instance, with its 1dp stroke, is used
        // afterwards.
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
        // xBase tracks the left edge of the current slot and advances by barWidth + barSpacing on
        // each pass.
        float xBase = getPaddingLeft() + labelBounds.width();
        mainPaint.setColor(lineColor);
        axisPaint.setColor(lineColor);
        canvas.drawLine(xBase, axisY + dpToPx(2.0f), xBase + chartWidth,
                axisY + dpToPx(2.0f), axisPaint);
        // Labels go on slots 0, 8, 16, 24, 32 and 40, where i / 8 gives label indexes 0 to 5, and
        // on slot 47.
        for (int i = 0; i < 48; i++) {
            if (i%8 == 0 || i == 47){
                mainPaint.setColor(lineColor);
                if (i == 47){//最后标签超出边界处理
                    String lastLabel = labels.get(labels.size() - 1);
                    // The final label is shifted left by half its width instead of a third, e.g.
                    // 30 px instead of 20 px for a 60 px label. The return ends the loop.
                    float labelX =  xBase - timeTextBounds.width()/2.0f;
                    canvas.drawText(lastLabel, labelX, labelY, labelPaint);
                    return;
                }
                String label = labels.get(i / 8);
                float labelX =  xBase - timeTextBounds.width()/3.0f;
                canvas.drawText(label, labelX, labelY, labelPaint);
            }
            xBase += barWidth+barSpacing;

        }


    }


    /**
     * 绘制柱状图
     * @param canvas
     */
    private void drawBars(Canvas canvas) {
        int len = values.size();//步数集合长度
        //每个柱之间需要的距离 = 各个柱之间距离 + 每个柱本身的宽度
        barStep = barWidth+barSpacing;

        mainPaint.setColor(barColor);

        for (int i = 0; i < len; i++) {
            //设置画笔颜色
            mainPaint.setColor(barColor);
            //得到y轴坐标
            int potValue = values.get(i);
                //判断数值是否超过最大值
                if (potValue > maxValue) {
                    potValue = maxValue;
                }//限制最大高度
                //计算柱子上顶端x,y轴坐标
                float left = barX(positions.get(i));
                // paddingTop + chartHeight equals barBottom. Example: maxValue 600, value 150 and
                // chartHeight 240 give top = barBottom - 60.
                float top = (getPaddingTop()+chartHeight) -
                        (float) potValue / maxValue * chartHeight;
                float right = left + barWidth;//生成每个位置的柱状图，跟每个位置的点距离相同
                float bottom = barBottom;

            //绘制每个位置的柱状图，设置渐变颜色
            Shader mShader = new LinearGradient(left, top, right, bottom,
                    new int[] { 0xffe9e933,0xff71be3e }, null,
                    Shader.TileMode.MIRROR);
            mainPaint.setShader(mShader);

            //设置柱子的圆角
            canvas.drawRoundRect(new RectF(left,top,right,bottom),12,12,mainPaint);
                //设置为点的值
                    String label = String.valueOf(potValue);
                //柱子上方数值文字的大小
                mainPaint.setTextSize(valueTextSize);
                //绘制文本颜色
                mainPaint.setColor(Color.BLACK);
                Rect rect = new Rect();
                mainPaint.getTextBounds(label, 0, label.length(), rect);

        }

        this.mainPaint.clearShadowLayer();
        }


    void drawYAxis(Canvas canvas) {

        // Grid lines start at the end of the label gutter and run across the plot width.
        float xBase = getPaddingLeft() + labelBounds.width();

        labelPaint.setColor(lineColor);

        //middle
        canvas.drawLine(xBase, chartHeight / 2 + getPaddingTop(), xBase + chartWidth,
                chartHeight / 2 + getPaddingTop(), labelPaint);
        //top
        canvas.drawLine(xBase, topY, xBase + chartWidth, topY, labelPaint);
        // Labels are drawn from the left padding, inside the gutter.
        float labelX = xBase - labelBounds.width();
        // Below 1000 the labels are whole numbers, e.g. 600 gives 300 and 600.
        if (maxValue < 1000) {
            // The baseline is measured from the top of the view without the top padding, labelGap
            // + valueTextSize below half the plot height.
            float labelY = chartHeight / 2 + labelGap + valueTextSize;
            String label = String.valueOf(maxValue / 2);
            canvas.drawText(label, labelX, labelY, labelPaint);

            label = String.valueOf(maxValue);
            canvas.drawText(label, labelX, labelGap + valueTextSize, labelPaint);
        } else {
            float labelY = chartHeight / 2 + labelGap + valueTextSize;
            // String.valueOf on a float prints its shortest decimal form, so 1800 gives 0.9k and
            // 1.8k, and 3000 gives 1.5k and 3.0k.
            String label = String.valueOf(maxValue / 2000f) + "k";
            canvas.drawText(label, labelX, labelY, labelPaint);

            label = String.valueOf(maxValue / 1000f) + "k";
            canvas.drawText(label, labelX, labelGap + valueTextSize, labelPaint);
        }


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mainPaint.setColor(lineColor);

        //x轴
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight() - labelBounds.width();//x轴
        //y轴
        labelY = getHeight() - getPaddingBottom() - labelBounds.width();//y轴
        axisY = labelY - timeTextBounds.height() ;
        axisY = axisY-dpToPx(6);//轴线高度

        // Example: chartWidth 480 and barSpacing 4 give barWidth (480 - 188) / 48, about 6.08.
        barWidth = (chartWidth - (barSpacing * 47)) / 48;//柱子宽度
        barBottom = axisY;//柱子低端
        topY = getPaddingTop();
        // Plot height runs from the top padding down to the bar bottoms.
        chartHeight = barBottom - topY;//y轴
        //绘制坐标轴
        drawXAxis(canvas);
        // Set before drawBars, which reads it through barX.
        chartLeft = getPaddingLeft() + labelBounds.width();//折线图起点X轴

        drawYAxis(canvas);

        if (values != null && values.size() >= 1) {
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

        // Returns View's default handling for every event.
        return super.onTouchEvent(event);
    }

    /**
     * 页面绘制
     * @param values    y轴总计步数据
     * @param positions x轴数据，折线数据的关联坐标
     */
    public void setDailyList(List values, List positions) {

        //重新定义赋值
        this.values = values;
        //对应关联的点坐标值
        this.positions = positions;
        int max = 0;
        if (this.values != null) {
            for (Integer value : this.values) {//取步数集合里面最大值
                if (max < value) {
                    max = value;
                }
            }
            // If no value is positive, maxValue keeps its previous value.
            if (max != 0) {
                int temp = 1;
                // Smallest multiple of 600 that is at least max: 700 gives temp 2 and maxValue
                // 1200, and 600 stays at 600.
                while (max > temp * 600) {
                    temp++;
                }
                maxValue = temp * 600;//刻度值随数据动态变化
            }
        }
        Log.i("setDailyList: detail", max + "---" + this);
        // Requests a redraw so that onDraw picks up the new lists and scale.
        invalidate();
    }

    /**
     * No invalidate here, so the new scale shows on the next redraw. maxLabel is measured only in
     * initPaints, so this text does not resize the gutter.
     */
    public void setMAXVALUE(int count) {
        maxValue = count;
        maxLabel = ""+ maxValue/2;
        maxLabel = String.valueOf(maxLabel);
    }
}

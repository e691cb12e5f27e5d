/*
 * Draws a horizontal ruler of ticks from minScale to maxScale, one unitWidth apart, for scrolling
 * inside a MyHorizontalScrollView that must be attached with setHorizontalScrollView before any
 * scroll or snap runs. Ticks start at originX, so scroll offset 0 puts minScale there.
 * setScrollerChanaged turns a scroll offset back into a value for the registered listener. Lifting
 * a finger starts snapRunnable, which polls on the main looper until scrolling stops and then
 * eases onto a whole tick.
 */
package com.tallera.rules;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tallera.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RuleHeightView extends BaseRuleView {

    /**
     * US symbols keep the decimal separator a period, so Double.parseDouble can read the formatted
     * text back under any device locale.
     */
    DecimalFormat valueFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    private MyHorizontalScrollView scrollView;
    /**
     * Inclusive upper end in tick units, read by both onDraw and onMeasure.
     */
    private float maxScale = 240;
    /**
     * init resets this to 60; every offset conversion subtracts or adds it so offset 0 maps to
     * this value.
     */
    private int minScale = 60;
    private float textSize;
    /**
     * Padding in px before the first tick: half the screen width less one horizontal margin.
     */
    private float originX;
    private float topY;
    private float tickHeight;



    private Context context;

    private DecimalFormat decimalFormat;

    Paint paint;


    private DisplayMetrics displayMetrics = null;
    public interface onChangedListener{
        public void onValueChanged(float value);
    }
    public onChangedListener listener;

    /**
     * Ticks per label and per long tick, and the divisor from tick value to reported value.
     */
    private int scaleRatio = 10;

    private Handler handler = null;
    /**
     * No real offset should equal this, so the first snap pass only records the offset and polls
     * once more.
     */
    private int lastScrollX = -999999999;
    int scrollX = 0;
    boolean enabled = true;

    // Once scrolling has stopped, snaps the scroll position to the nearest tick.
    private Runnable snapRunnable = new Runnable() {

        @Override
        public void run() {

            // Two equal reads mean scrolling has stopped. Rounding ten-unit steps to one decimal
            // lands on single ticks: with unitWidth 16, offset 1003 gives 6.26875, formatted 6.3,
            // scrolling to 1008.
            if(lastScrollX == scrollView.getScrollX()) {
                float rInt = scrollView.getScrollX() / (unitWidth*scaleRatio);
                try {

                    double sumValue = Double.parseDouble(valueFormat.format(rInt));
                    int pageFloat = (int) (sumValue * unitWidth * scaleRatio);
                    scrollView.smoothScrollTo(pageFloat, 0);
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(snapRunnable);
            }else {
                // Still moving: record the offset and poll again after 20 ms.
                lastScrollX = scrollView.getScrollX();
                handler.postDelayed(snapRunnable, 20);
            }
        }
    };


    public void setOnChangedListener(onChangedListener listener){
        this.listener = listener;
    }
    /**
     * Measures with its own TextPaint sized textSize times scaledDensity, leaving the drawing
     * paint untouched; null or empty labels measure 0.
     */
    private float measureLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return 0;
        } else {
            float textsize = textSize;
            TextPaint p = new TextPaint();
            p.setTextSize(textsize * displayMetrics.scaledDensity);
            return p.measureText(label);
        }
    }
    public RuleHeightView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RuleHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }



    /**
     * The handler is bound to the main looper so snap passes run on the UI thread.
     */
    public void init() {

        decimalFormat = new DecimalFormat("0.0");
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.text_h2));
        paint.setColor(Color.parseColor("#FFFFFF"));
        setMinScaleValue(60);
        textSize = Util.dpToPx(context, 20.0f);
        topY = Util.dpToPx(context, 20.0f);
        tickHeight = Util.dpToPx(context, 10.0f);
        unitWidth = Util.dpToPx(context, 8);
        originX = Util.getScreenWidth(context)/2.0f - getResources().getDimension(R.dimen.activity_horizontal_margin);
        handler = new Handler(context.getMainLooper());

    }

    public Float getMaxScaleValue(){
        return maxScale;
    }



    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#ffcccccc"));

        // Values divisible by 10 get the long height; tickHeight is recomputed on every pass, so
        // the init value is never drawn.
        for (int i = minScale; i <= maxScale; i++) {
            if (i%10 == 0) {
                tickHeight = Util.dpToPx(context, this.longTickHeight);
            }else {
                tickHeight = Util.dpToPx(context, this.shortTickHeight);
            }

            canvas.drawLine(originX + (i-minScale)*unitWidth, topY, originX+(i-minScale)*unitWidth, topY + tickHeight, paint);
        }

        paint.setTextSize(textSize);
        labelSpacing = unitWidth * scaleRatio;
        // Integer division rounds down; with minScale 60 and maxScale 240 the labels read 60, 70
        // up to 240.
        int startValue = minScale  / scaleRatio;
        float endValue = maxScale / scaleRatio;
        paint.setColor(Color.parseColor("#ffffffff"));

        for (int i = startValue; i <= endValue; i++) {

            String scaleValueString = scaleRatio*i  + "";
            float scaleX = Util.pxToDp(context, measureLabel(scaleValueString)) / 2;
            // A label for value v sits (v - minScale)/10 label spacings past originX, using
            // integer division, shifted left by half its width as returned through pxToDp.
            canvas.drawText(scaleValueString, originX - scaleX + (scaleRatio*i - this.minScale) / scaleRatio * labelSpacing,  topY + Util.dpToPx(context, this.longTickHeight) + Util.dpToPx(context,28), paint);
        }
    }

    @Override
    protected void onMeasure(int i, int j) {
        // After the last tick this leaves space equal to originX: 180 units at 16 px is 2880 px of
        // ticks plus that padding on each side.
        setMeasuredDimension((int) ((maxScale - minScale) * this.unitWidth + Util.getScreenWidth(
                context) - getResources()
                .getDimension(R.dimen.activity_horizontal_margin) * 2), j);
    }

    /**
     * Value 170 with minScale 60 and 16 px units scrolls to 1760. new Handler() needs a Looper on
     * the calling thread.
     */
    public void setDefaultScaleValue(float value) {
        final int valuePI = (int) ((value - minScale) * this.unitWidth);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollTo(valuePI, 0);
            }
        }, 10);
    }

    public void setHorizontalScrollView(MyHorizontalScrollView scrollView) {

        this.scrollView = scrollView;
        // MOVE cancels a pending snap so it does not fight the drag; UP starts one. Returning
        // false lets the scroll view still handle the event.
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //  finger is no longer on screen

                        handler.post(snapRunnable);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        handler.removeCallbacks(snapRunnable);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void setMaxScaleValue(Float maxScaleValue) {
    }

    public void setMaxValue(int maxScaleValue) {
        this.maxScale = maxScaleValue;
    }

    public void setMinScaleValue(int i) {
        this.minScale = i;
    }

    /**
     * Same offset as setDefaultScaleValue, but animated and immediate.
     */
    public void setScaleScroll(float scaleValue) {
        final int valuePI = (int) ((scaleValue - minScale) * this.unitWidth);
        scrollView.smoothScrollTo(valuePI, 0);
    }

    /**
     * Offset 1760 at 16 px is 110 units; adding minScale 60 gives 170, reported as 17.0. listener
     * must be set first.
     */
    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
        scrollX = l;
        float stepCount = scrollX/unitWidth + minScale;
        float value = stepCount/scaleRatio;
        this.listener.onValueChanged(value);

    }
}

/*
 * Draws a ruler of ticks from offset 0 to maxScale, one unitWidth apart, with a long tick and a
 * number label every stepSize ticks, for scrolling inside a MyHorizontalScrollView attached
 * through setHorizontalScrollView. Label numbers begin at minScale, while tick positions and
 * offsets ignore it. setScrollerChanaged converts a scroll offset into label units for the
 * listener. Lifting a finger starts snapRunnable, which polls on the main looper until scrolling
 * stops and then eases onto a whole tick.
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

public class RuleTimeView extends BaseRuleView {

    /**
     * US symbols keep the decimal separator a period, so Double.parseDouble can read the formatted
     * text back under any device locale.
     */
    DecimalFormat valueFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    private MyHorizontalScrollView scrollView;
    /**
     * Evaluates to 144.0, giving 145 ticks and, at stepSize 6, labels 0 to 24.
     */
    private float maxScale = 60 * 24/10f;
    private float textSize;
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
     * Ticks per label and per long tick, and the divisor from ticks to reported value.
     */
    private int stepSize = 6;
    private Handler handler = null;
    private int lastScrollX = -999999999;
    int scrollX = 0;
    boolean enabled = true;
    /**
     * Only sets the first label drawn.
     */
    private int minScale = 0;

    // Once scrolling has stopped, snaps the scroll position to the nearest tick.
    private Runnable snapRunnable = new Runnable() {

        @Override
        public void run() {

            // Two equal reads 40 ms apart mean scrolling has stopped. The offset is then rounded
            // to whole units: with unitWidth 16, offset 1003 gives 62.6875, formatted 62.7,
            // rounded to 63, scrolling to 1008.
            if(lastScrollX == scrollView.getScrollX()) {
                try {

                    float rInt = scrollView.getScrollX() / unitWidth;
                    long round1 = Math.round(Double.parseDouble(valueFormat.format(rInt)));
                    int pageFloat = (int) (round1 * unitWidth);
                    scrollView.smoothScrollTo(pageFloat, 0);
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(snapRunnable);
            }else {
                // Still moving: record the offset and poll again after 40 ms.
                lastScrollX = scrollView.getScrollX();
                handler.postDelayed(snapRunnable, 40);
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
    public RuleTimeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RuleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }



    /**
     * The handler is bound to the main looper so snap passes run on the UI thread; unitWidth is 8
     * dp in px.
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

        // One tick per unit from 0 to maxScale inclusive; every sixth is long, and tickHeight is
        // recomputed on every pass.
        for (int i = 0; i <= maxScale; i++) {
            if (i%stepSize == 0) {
                tickHeight = Util.dpToPx(context, this.longTickHeight);
            }else {
                tickHeight = Util.dpToPx(context, this.shortTickHeight);
            }

            canvas.drawLine(originX + i*unitWidth, topY, originX+i*unitWidth, topY + tickHeight, paint);
        }

        paint.setTextSize(textSize);
        labelSpacing = unitWidth * stepSize;
        int startValue = minScale ;
        // With maxScale 144 this is 24.0, so the loop runs from minScale up to 24 inclusive.
        float endValue = maxScale / stepSize;
        paint.setColor(Color.parseColor("#ffffffff"));

        for (int i = startValue; i <= endValue; i++) {

            String scaleValueString = i  + "";
            float scaleX = Util.pxToDp(context, measureLabel(scaleValueString)) / 2;
            // Label i sits i*stepSize units past originX, shifted left by half its width as
            // returned through pxToDp.
            canvas.drawText(scaleValueString, originX - scaleX + labelSpacing * i,  topY + Util.dpToPx(context, this.longTickHeight) + Util.dpToPx(context,28), paint);
        }
    }

    @Override
    protected void onMeasure(int i, int j) {
        // After the last tick this leaves space equal to originX: 144 units at 16 px is 2304 px of
        // ticks plus that padding on each side.
        setMeasuredDimension((int) (maxScale* unitWidth + Util.getScreenWidth(
                context) - getResources()
                .getDimension(R.dimen.activity_horizontal_margin) * 2), j);
    }

    public void setDefaultScaleValue(float value) {
        // For example, 72 with 16 px units scrolls to 1152 px. new Handler() needs the calling
        // thread to have a Looper.
        // The ruler starts at 0 whatever minScale is, so minScale takes no part in the offset.
        final int valuePI = (int) (value * this.unitWidth);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollTo(valuePI, 0);
            }
        }, 1);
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
     * The offset is one unit below the value: 73 at 16 px scrolls to 1152, which
     * setScrollerChanaged reports as 12.0. scrollView must be set first.
     */
    public void setScaleScroll(float scaleValue) {
        final int valuePI = (int) ((scaleValue - 1) * this.unitWidth);
        scrollView.smoothScrollTo(valuePI, 0);
    }

    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
        scrollX = l;
        // scrollX 1152 at 16 px gives 72 units, which divided by 6 is 12.0, the label at that
        // offset, whatever minScale is (labels stand at absolute offsets). listener has no null check.
        float value = (scrollX/unitWidth)/stepSize;
        this.listener.onValueChanged(value);

    }
}

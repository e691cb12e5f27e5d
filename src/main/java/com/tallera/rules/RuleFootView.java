/*
 * Draws a horizontal ruler inside a MyHorizontalScrollView and turns its scroll offset into a
 * value. The scale runs from minScale to maxScale with one tick per 100 units, spaced unitWidth
 * pixels apart. Every scaleStep-th tick is long and carries a label. setHorizontalScrollView must
 * be called before setDefaultScaleValue or setScaleScroll, because both use scrollView. After a
 * touch is released, scrollRunnable waits for the scroll to settle and snaps it to a tick, and
 * setScrollerChanaged turns a scroll position into the value sent to the listener.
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

public class RuleFootView extends BaseRuleView {
    /**
     * Upper end of the scale in value units. setMaxValue changes it, and onMeasure and onDraw read
     * it.
     */
    private float maxScale = 20000;
    /**
     * Lower end of the scale. It is often divided by 100 with integer division, so any remainder
     * below 100 is dropped there.
     */
    private int minScale = 1000;
    private Context context;
    private float tickLength;
    private float topY;
    private float leftOffset;
    Paint paint;
    private float labelTextSize;
    private DecimalFormat valueFormat;
    private DisplayMetrics displayMetrics = null;
    private Handler handler = null;
    /**
     * Scroll position from the previous polling pass. It starts far from any real position, so the
     * first pass records the position instead of snapping, and it is not reset between touches.
     */
    private int lastScrollX = -999999999;
    private MyHorizontalScrollView scrollView;
    /**
     * Number of ticks per long tick: with 10 there is a long tick and a label every 1000 units.
     */
    private int scaleStep = 10;
    boolean snapEnabled = true;
    DecimalFormat scrollFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Last offset given to setScrollerChanaged.
     */
    int scrollX = 0;

    public RuleFootView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RuleFootView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    private float measureLabel(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0.0f;
        }
        TextPaint textPaint = new TextPaint();
        // The text size is scaled by scaledDensity before measuring, and onDraw converts the
        // result back with pxToDp.
        textPaint.setTextSize(this.labelTextSize * this.displayMetrics.scaledDensity);
        return textPaint.measureText(str);
    }

    public void initView() {
        this.valueFormat = new DecimalFormat("0.0");
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics
                (this.displayMetrics);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(getResources().getDimension(R.dimen.text_h2));
        this.paint.setColor(Color.parseColor("#FFFFFF"));
        this.labelTextSize = Util.dpToPx(this.context, 20.0f);
        this.topY = Util.dpToPx(this.context, 20.0f);
        this.tickLength = Util.dpToPx(this.context, 10.0f);
        this.unitWidth = Util.dpToPx(this.context, 8.0f);
        // Half the screen width minus the horizontal margin; the first tick is drawn this far in
        // from the ruler's left edge.
        this.leftOffset = (((float) Util.getScreenWidth(this.context)) / 2.0f) - getResources().getDimension(R.dimen.activity_horizontal_margin);
        // Bound to the main looper, so scrollRunnable runs on the UI thread, where scrollView is
        // read and moved.
        this.handler = new Handler(this.context.getMainLooper());
    }

    /**
     * 监听
     */
    public onChangedListener scaleListener;

    public void setOnChangedListener(onChangedListener onChangedListener) {
        this.scaleListener = onChangedListener;
    }

    public interface onChangedListener {
        void onScaleChanged(float f);
    }

    public void setMaxScaleValue(int i) {
    }

    public Float getMaxScaleValue() {
        return maxScale;
    }

    public void setMaxValue(int i) {
        // Takes effect at the next measure and draw.
        this.maxScale = (float) i;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(Color.parseColor("#ffcccccc"));
        // With the defaults this draws ticks 10 through 200 (191 ticks). The x position is (index
        // - 10) * unitWidth + leftOffset.
        for (int maxScale = minScale / 100; ((float) maxScale) <= this.maxScale / 100.0f; maxScale++) {
            if (maxScale % this.scaleStep == 0) {
                // Long ticks fall where the index is a multiple of scaleStep, which is every 1000
                // units with the defaults.
                this.tickLength = Util.dpToPx(this.context, this.longTickHeight);
            } else {
                this.tickLength = Util.dpToPx(this.context, shortTickHeight);
            }
            canvas.drawLine(((float) (maxScale - (minScale / 100))) * this.unitWidth + this.leftOffset, this.topY, (((float) (maxScale - (minScale / 100))) * this.unitWidth) + this.leftOffset, this.topY + this.tickLength, this.paint);
        }
        this.paint.setTextSize(this.labelTextSize);
        // Gap between two labels, equal to the gap between two long ticks.
        this.labelSpacing = this.scaleStep * this.unitWidth;
        this.paint.setColor(Color.parseColor("#ffffffff"));
        // With the defaults this runs k from 1 to 20 and labels 1000 through 20000.
        for (int maxScale2 = (minScale / 100) / this.scaleStep; ((float) maxScale2) <= (this.maxScale / 100.0f) / ((float) this.scaleStep); maxScale2++) {
            String str = "" + (this.scaleStep * maxScale2 * 100);
            float b = Util.pxToDp(this.context, measureLabel(str)) / 2.0f;
            // The integer division (10k - 10) / 10 gives k - 1, so label k lands at (k - 1) *
            // labelSpacing, the same x as tick 10k. Subtracting half the label width centres the
            // text on that tick.
            canvas.drawText(str, (this.leftOffset - b) + (((this.scaleStep * maxScale2) - (minScale / 100)) / this.scaleStep * this.labelSpacing), this.topY + Util.dpToPx(this.context, this.longTickHeight) + Util.dpToPx(this.context, 28.0f), this.paint);
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Width is the scale length plus the screen width minus both margins. This lets the ruler
        // scroll until the last tick reaches the position where the first tick starts.
        setMeasuredDimension((int) (((this.maxScale - ((float) this.minScale)) / 100.0f) * this.unitWidth + Util.getScreenWidth(this.context) - getResources().getDimension(R.dimen.activity_horizontal_margin) * 2.0f), i2);
    }

    public void setMinScaleValue(int i) {
        this.minScale = i;
    }

    public void setDefaultScaleValue(float f) {
        // For f = 5000 and minScale 1000, the offset is (50 - 10) * unitWidth. scrollView must be
        // set before the posted task runs.
        final int i = (int) ((((f / 100.0f) - ((float) (this.minScale / 100))) * this.unitWidth));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the Looper of the thread that called setDefaultScaleValue, since new
                // Handler() binds to it. scrollTo jumps without animation.
                scrollView.scrollTo(i, 0);
            }
        }, 1);
    }

    public void setHorizontalScrollView(MyHorizontalScrollView myHorizontalScrollView) {
        this.scrollView = myHorizontalScrollView;
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Action 1 is ACTION_UP: start polling for the end of the scroll.
                    case 1:
                        handler.post(scrollRunnable);
                        break;
                    // Action 2 is ACTION_MOVE: cancel any pending poll while the finger is still
                    // dragging.
                    case 2:
                        handler.removeCallbacks(scrollRunnable);
                        break;
                }
                // Returning false leaves the touch to the scroll view, so it still scrolls and
                // flings.
                return false;
            }
        });
    }

    // 滚动停止后对齐到最近的刻度
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 20 ms until scrollX is unchanged between two passes, then snaps to the
            // nearest tenth of a long-tick step. scrollFormat uses US symbols, so parseDouble
            // always reads its output.
            if (lastScrollX == scrollView.getScrollX()) {
                try {
                    // Example: with unitWidth 16 and scrollX 250, 250 / 160 = 1.5625 is formatted
                    // as 1.6, and 1.6 * 160 = 256, which is the 16th tick.
                    scrollView.smoothScrollTo((int) (Double.parseDouble(scrollFormat.format(scrollView.getScrollX() / (unitWidth * scaleStep))) * unitWidth * scaleStep), 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Removes any further posts of this runnable, so polling ends after the snap.
                handler.removeCallbacks(this);
                return;
            }
            lastScrollX = scrollView.getScrollX();
            handler.postDelayed(this, 20);
        }
    };

    public void setScaleScroll(float f) {
        // The offset is (f - minScale) / 100 * unitWidth, so minScale + 200 scrolls two tick spaces.
        this.scrollView.smoothScrollTo((int) ((f - ((float) this.minScale)) / 100.0f * this.unitWidth), 0);
    }

    public void setScrollerChanaged(int i, int i2, int i3, int i4) {
        this.scrollX = i;
        // scaleListener is called without a null check. With scrollX = 5 * unitWidth and minScale
        // 1000, this reports (500 + 1000) / 10 = 150.
        this.scaleListener.onScaleChanged((((((float) this.scrollX) / this.unitWidth) * 100.0f) + ((float) this.minScale)) / ((float) this.scaleStep));
    }
}

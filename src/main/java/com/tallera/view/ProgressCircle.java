/*
 * Reuses RingView's arcs and draws one line of text over the centre. The text is chosen on every
 * draw, and both setters redraw at once.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Small ring of a percentage for list rows. The centre shows "N%", or the tip text when custom
 * text is on.
 */
public class ProgressCircle extends RingView {

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isCustomText;
    private String progressTip = "";

    public ProgressCircle(Context context) {
        this(context, null);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the RingView constructor, so it replaces that 8 dp width. RingView reads
        // ringWidth on each draw.
        ringWidth = 3 * getResources().getDisplayMetrics().density;
        textPaint.setColor(0xff929292);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progress is not clamped here: 150 shows "150%" while the ring is full.
        String text = isCustomText ? progressTip : progress + "%";
        // Because ascent is negative, this baseline centres the text: height 40, ascent -10 and
        // descent 3 give (40 + 10 - 3) / 2 = 23.5.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }

    public void setIsCustomText(boolean isCustomText) {
        this.isCustomText = isCustomText;
        invalidate();
    }

    public void setPrgressTip(String progressTip) {
        this.progressTip = progressTip;
        invalidate();
    }
}

/*
 * Draws a grey full circle as the track, then the progress arc over it with the same stroke paint.
 * The bounds are recomputed from the current size on every draw. The package-private fields let
 * subclasses such as ProgressCircle change the width, colours and progress.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress ring. The arc starts at the top and runs clockwise; progress above max shows
 * a full ring.
 */
public class RingView extends View {

    Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int trackColor = 0xffe0e0e0;
    int progressColor = 0xff71be3e;
    float ringWidth;
    private RectF ringBounds = new RectF();
    private int max = 100;
    int progress;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringWidth = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the circle, so half its width comes off each side: a 100 px
        // view with an 8 px ring gets radius 46, and the outer edge lands on 50.
        float radius = (Math.min(getWidth(), getHeight()) - ringWidth) / 2;
        ringBounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(trackColor);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        ringPaint.setColor(progressColor);
        // The sweep is in degrees from the top: progress 25 of 100 gives 90, a quarter ring.
        canvas.drawArc(ringBounds, -90, 360f * Math.min(progress, max) / max, false, ringPaint);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}

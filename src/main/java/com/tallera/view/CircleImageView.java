/*
 * Replaces ImageView's drawing with a circle filled by a bitmap shader whenever the drawable is a
 * bitmap. The bitmap is scaled so its shorter side matches the view's shorter side, then centred.
 * The circle is drawn at the view centre with that side as diameter.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its bitmap cropped to a centred circle (the avatar).
 */
public class CircleImageView extends ImageView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Other drawables, or none at all, fall back to normal ImageView drawing without the
        // circle.
        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The circle's diameter is the view's shorter side.
        float size = Math.min(getWidth(), getHeight());
        // Scales the bitmap's shorter side to the circle and centres it.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Example: in a 200x300 view a 400x800 bitmap gives scale 0.5, so it is drawn at 200x400
        // and shifted by (0, -50); the circle of radius 100 at (100, 150) lies wholly inside it.
        shaderMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        // CLAMP edges never show, because the scaled bitmap covers the circle in both directions.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2, paint);
    }
}

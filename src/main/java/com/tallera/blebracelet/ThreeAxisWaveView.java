/*
 * Custom view that plots the latest three-axis samples as red, blue and green polylines over a
 * scaled background, with axis lines, 0 and plus/minus scale labels and an X/Y/Z legend.
 * onSizeChanged must run first: it sizes the ThreeDataBuf to the view width and sets the vertical
 * scale, and setData ignores samples until then. setData stores a sample, widens the scale when a
 * value exceeds it, and requests a redraw. onDraw then replays the buffer through SimpleDraw,
 * which joins each point to the previous one, and both lock on the buffer.
 */
package com.tallera.blebracelet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tallera.R;

public class ThreeAxisWaveView extends View {
	public float baseLine = 0;

	private Context mContext;
	private ThreeDataBuf dataBuf;
	private Bitmap bgBmp = null;
	private Paint mPaintX, mPaintY,mPaintZ, mPaintBack, mPaintMark, mPaintBg = null;
	Bitmap acce_red,acce_blue,acce_green;
	private int maxAcce = 30, pointCount;

	private float viewWidth, viewHeight, rateX = 5f, rateY;
	/**
	 * Last drawn point per axis as x,y pairs: indexes 0-1 for X, 2-3 for Y, 4-5 for Z.
	 */
	private float[] oldX_Y = new float[6];

	public ThreeAxisWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		acce_red = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.acce_red);
		acce_blue = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.acce_blue);
		acce_green = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.acce_green);

		mPaintX = new Paint();
		mPaintX.setColor(Color.RED);
		mPaintX.setStrokeWidth(2f);
		mPaintX.setAntiAlias(true);
		
		mPaintY = new Paint();
		mPaintY.setColor(Color.BLUE);
		mPaintY.setStrokeWidth(2f);
		mPaintY.setAntiAlias(true);
		
		mPaintZ = new Paint();
		mPaintZ.setColor(Color.GREEN);
		mPaintZ.setStrokeWidth(2f);
		mPaintZ.setAntiAlias(true);
		
		
		mPaintBack = new Paint();
		mPaintBack.setColor(Color.WHITE);
		mPaintBack.setStrokeWidth(2f);
		mPaintBack.setTextSize(20);
		mPaintBack.setAntiAlias(true);

		mPaintMark = new Paint();
		mPaintMark.setColor(Color.WHITE);
		mPaintMark.setStrokeWidth(2f);
		mPaintMark.setAntiAlias(true);
		int h = acce_red.getHeight();
		mPaintMark.setTextSize(h);

		bgBmp = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.background_threewave);
		mPaintBg = new Paint();
		mPaintBg.setAntiAlias(true);

	}

	// 绘制曲线和文本
	void SimpleDraw(Canvas canvas, float rotate[], int index) {

		float startX;
		float startY;

		// Sample 0 only seeds the start points at x = 40; each later sample draws a segment from
		// the stored point to x = 40 + index * 5, so index 20 lands at x = 140.
		if (index != 0) {
			startX = 40 + (index * rateX);

			// Values above zero rise above the centre line; with rateY at 6.67, a reading of 3
			// sits 20 px above it.
			startY = baseLine - (rotate[0] * rateY);
			canvas.drawLine(oldX_Y[0], oldX_Y[1], startX, startY, mPaintX);
			oldX_Y[0] = startX;
			oldX_Y[1] = startY;

			startY = baseLine - (rotate[1] * rateY);
			canvas.drawLine(oldX_Y[2], oldX_Y[3], startX, startY, mPaintY);
			oldX_Y[2] = startX;
			oldX_Y[3] = startY;

			startY = baseLine - (rotate[2] * rateY);
			canvas.drawLine(oldX_Y[4], oldX_Y[5], startX, startY, mPaintZ);

			oldX_Y[4] = startX;
			oldX_Y[5] = startY;

		} else {
			for (int i = 0; i < oldX_Y.length; i += 2) {

				oldX_Y[i] = 40;

				oldX_Y[i + 1] = baseLine - rotate[i / 2] * rateY;
			}
		}
	}

	public void destroy() {
		if (null != bgBmp && !bgBmp.isRecycled()) {
			bgBmp.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float sX;

		synchronized (dataBuf) {
			// 绘制背景
			canvas.drawBitmap(bgBmp, 0, 0, mPaintBg);
			// 绘制相关文字说明
			canvas.drawLine(40, 3, 40, viewHeight, mPaintBack);
			canvas.drawLine(40, viewHeight * 0.5f, viewWidth, viewHeight * 0.5f, mPaintBack);
			canvas.drawText("0", 10, viewHeight * 0.5f - 5, mPaintBack);

			canvas.drawText(String.valueOf(maxAcce), 10, 20, mPaintBack);
			canvas.drawText("-" + maxAcce, 10, viewHeight - 10, mPaintBack);
			// 绘制显示 X、Y、Z轴的标识
			sX = viewWidth - 100;
			canvas.drawBitmap(acce_red, sX, viewHeight - 20 - acce_red.getHeight(), null);
			sX += acce_red.getWidth();
			canvas.drawText("X", sX, viewHeight - 20, mPaintMark);
			sX = viewWidth - 70;
			canvas.drawBitmap(acce_blue, sX, viewHeight - 20 - acce_red.getHeight(), null);
			sX += acce_blue.getWidth();
			canvas.drawText("Y", sX, viewHeight - 20, mPaintMark);
			sX = viewWidth - 40;
			canvas.drawBitmap(acce_green, sX, viewHeight - 20 - acce_red.getHeight(), null);
			sX += acce_green.getWidth();
			canvas.drawText("Z", sX, viewHeight - 20, mPaintMark);
			
			for (int i = 0; i < dataBuf.getLength(); i++) {
				SimpleDraw(canvas, dataBuf.getData(i), i);
			}
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = (float) w;
		viewHeight = (float) h;

		baseLine = viewHeight * 0.5f;

		// One point every rateX pixels right of the 40 px margin, plus two; a 540 px wide view
		// gives 102 slots, and the buffer keeps 101 samples.
		pointCount = (int) ((viewWidth - 40) / rateX) + 2;

		dataBuf = new ThreeDataBuf(pointCount);

		// Maps maxAcce to half the height: with a 400 px view and maxAcce 30 the scale is 200 /
		// 30, about 6.67 px per unit.
		rateY = (float) (viewHeight * 0.5) / maxAcce;

		bgBmp = Bitmap.createScaledBitmap(bgBmp, w, h, true);

	}

	public void setData(float[] data) {
		if (dataBuf == null) {
			return;
		}
		synchronized (dataBuf) {
			dataBuf.setData(data);
			// The scale only grows: a reading of 42.5 sets maxAcce to 43 and shrinks rateY so the
			// largest value still fits.
			if (Math.abs(data[0]) > maxAcce) {
				maxAcce = (int) (Math.abs(data[0])) + 1;
				rateY = (float) (viewHeight * 0.5) / maxAcce;
			}
			if (Math.abs(data[1]) > maxAcce) {
				maxAcce = (int) (Math.abs(data[1])) + 1;
				rateY = (float) (viewHeight * 0.5) / maxAcce;
			}
			if (Math.abs(data[2]) > maxAcce) {
				maxAcce = (int) (Math.abs(data[2])) + 1;
				rateY = (float) (viewHeight * 0.5) / maxAcce;
			}
			invalidate();
		}
	}

}

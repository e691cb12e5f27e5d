/*
 * Draws a daily HRV chart from samples passed to setDailyList, which turns each sample into a bpm
 * value and a 0..100 relative value, then requests a redraw. onDraw recomputes the layout from the
 * view size and padding, draws a baseline and two labelled grid lines, and, when data exists,
 * calls drawBars to join neighbouring samples into two line series. indexToX relies on leftOffset,
 * set in onDraw, and on stepWidth, set in drawBars, so x positions are only valid after both steps
 * of the current draw. The y axis maps 0..maxValue onto chartHeight, measured down from topMargin.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tallera.ProductList.mydb.HrvData;
import com.tallera.ProductList.mydb.HrvDataDao;
import com.tallera.manager.HomeDataManager;

import java.util.ArrayList;
import java.util.List;

public class HeartChartHrv extends View {
	
	/**
	 * Fixed y range for drawBars, which resets maxValue to rangeMax - rangeMin (160) on each pass
	 * and adds rangeMin to every clamped value; with 0, adding it changes nothing.
	 */
	final int rangeMax = 160;
	final int rangeMin = 0;
    float unitSpacing = dpToPx(1);
	
	/**
	 * Bounds of "1000" at the grid text size; its width is reserved as a label column at the left
	 * of the plot.
	 */
	private Rect labelBounds;
	private int maxValue = rangeMax;
	private Context context;
	private float topMargin = dpToPx(8);
	float labelOffset = dpToPx(8);
	float leftOffset = 0;
	
	
	/**
	 * hrvValues, timeIndices and bpmValues are read at the same index in drawBars, so they must
	 * stay the same length; setDailyList rebuilds all three together.
	 */
	List<Integer> hrvValues = new ArrayList<Integer>();
	List<Integer> timeIndices = new ArrayList<Integer>();
	List<String> timeLabels = new ArrayList<String>();
	Paint linePaint, gridPaint, axisPaint, barPaint;
	int secondaryColor = 0xFFF8EFEA;
	int accentColor = Color.rgb(172, 69, 89);
	int barColor = 0xFF71BE3E;
	int textColor = 0xFF929292;
	int strokeWidthPx = dpToPx(1);
	float stepWidth = 0;
	float chartWidth = 0f;
	float chartHeight = 0f;
	String sampleLabel = "00:00";
	
	float dotRadius = dpToPx(1.5f);
	float lineStrokeWidth = dpToPx(1);
	int lastIndex = -1;
	List<Integer> bpmValues = new ArrayList<Integer>();
	
	PathEffect dashEffect, wideDashEffect;
	Path path;
	Rect timeBounds;
	DisplayMetrics displayMetrics;
	
	float bottomY = 0f;
	float baselineY = 0f;
	float segmentWidth = 0f;
	float spacing = dpToPx(5);
	float chartBottom = 0;
	float chartTop = 0;

	/**
	 * Converts dp to whole pixels, rounding half away from zero: at density 1.5, 5 dp gives 7.5 +
	 * 0.5 = 8 px. Field initializers can call it because they run after super(context) has set the
	 * context.
	 */
	private int dpToPx(float dp) {
	    return (int)(dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 1 : -1) * 0.5f);
	}
	
	public HeartChartHrv(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}
	
	public HeartChartHrv(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}
	
	private float indexToX(int index) {
		return leftOffset+ stepWidth * index;
	}

	private void initPaints() {

		
		linePaint = new Paint();
		linePaint.setColor(textColor);
		linePaint.setStrokeWidth(strokeWidthPx);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setAntiAlias(true);
		linePaint.setTextSize(dpToPx(12));
		
		gridPaint = new Paint();
		gridPaint.setColor(textColor);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setTextSize(dpToPx(10));
		
		labelBounds = new Rect();
		gridPaint.getTextBounds("1000", 0, "1000".length(), labelBounds);
		
		axisPaint = new Paint();
		axisPaint.setColor(textColor);
		axisPaint.setAntiAlias(true);
		axisPaint.setStyle(Paint.Style.STROKE);
		
		CornerPathEffect corEffect = new CornerPathEffect(200);
		
		barPaint = new Paint();
		barPaint.setColor(0xFFFF0000);
		barPaint.setAntiAlias(true);
		barPaint.setStrokeJoin(Paint.Join.ROUND);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(dotRadius);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setPathEffect(corEffect);
		
		dashEffect = new DashPathEffect(new float[]{dpToPx(2),dpToPx(2)}, 0);
		wideDashEffect = new DashPathEffect(new float[]{dpToPx(4),dpToPx(4)}, 0);

		path = new Path();

		// The view is usually not laid out yet, so these can be 0; onDraw recomputes both before
		// drawing.
		chartWidth = getWidth();
		chartHeight = getHeight();

		timeBounds = new Rect();
		linePaint.getTextBounds(sampleLabel, 0, sampleLabel.length(), timeBounds);//测量sampleLabel文本
		
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		
		timeLabels.add("00:00");
		timeLabels.add("04:00");
		timeLabels.add("08:00");
		timeLabels.add("12:00");
		timeLabels.add("16:00");
		timeLabels.add("20:00");
		timeLabels.add("23:59");

	}
	
	private void drawBaseline(Canvas canvas) {
	    
		// Find padding
		float leftPad = getPaddingLeft() + labelBounds.width();
		float startX = leftPad;
		
		// Draw line from left to right padding
		linePaint.setColor(textColor);
		canvas.drawLine(startX, baselineY+dpToPx(2), chartWidth + leftPad, baselineY+dpToPx(2), linePaint);
		
	}
	
	/**
	 * Slot width is recomputed from the sample count so the points fill chartWidth: with
	 * chartWidth 300, spacing 10 and 5 samples, segmentWidth is (300 - 40) / 5 = 52 and stepWidth
	 * 62, so the last point is 248 px right of leftOffset.
	 */
	private void drawBars(Canvas canvas) {
		int rcount = hrvValues.size();
		segmentWidth = (chartWidth - (spacing * (rcount - 1))) / rcount;
		stepWidth =  segmentWidth+ spacing;
		int strTo = rangeMin;
		maxValue = rangeMax - rangeMin;
		
		barPaint.setColor(barColor);
		barPaint.setStyle(Paint.Style.FILL);
		// A single sample has no neighbour, so it is drawn as a filled dot; data from setDailyList
		// never reaches this branch, since it needs at least 5 samples.
		if (rcount == 1) {
			int value = hrvValues.get(0);
			if (value > maxValue) {
				value = maxValue;
			}
			value += strTo;
			if (value < 0)
				value = 0;
			canvas.drawCircle(indexToX(timeIndices.get(0)), topMargin + chartHeight - (float)value / (float)maxValue * chartHeight, dotRadius, barPaint);
		} else {

			// n samples give n - 1 segments per series.
			for(int j = 0; j < rcount -1; j ++) { // only to rcount - 1
				int i = j;
				barPaint.setColor(0xFFE8E833);
				int startValue = hrvValues.get(i);
				int endValue = hrvValues.get(i + 1);
				// Values are clamped to maxValue before mapping: with maxValue 160 and chartHeight
				// 200, a value of 50 lands at topMargin + 137.5, and anything above 160 sits on
				// the top line.
				if (startValue > maxValue) {
					startValue = maxValue;
				}
				startValue += strTo;
				if (startValue < 0)
					startValue = 0;
				if (endValue > maxValue) {
					endValue = maxValue;
				}
				endValue += strTo;
				if (endValue < 0)
					endValue = 0;

				float startX = indexToX(timeIndices.get(i));
				float endX = indexToX(timeIndices.get(i + 1));
				
				// for hrv
				float startY = topMargin + chartHeight - (float)startValue / (float)maxValue * chartHeight;
				float endY = topMargin + chartHeight - (float)endValue / (float)maxValue * chartHeight;
				// Pairs whose slot indices are more than 6 apart stay unjoined in both series;
				// setDailyList assigns consecutive indices, so its data always passes this test.
				if(timeIndices.get(i+1) - timeIndices.get(i)<=6)
				{
					canvas.drawLine(startX, startY , endX , endY , barPaint);
				
					// for bpm
					barPaint.setColor(0xFF6AC919);
					// The bpm series shares the x positions and the 0..maxValue scale, so a bpm of
					// 200 is clamped to the top.
					startValue = bpmValues.get(i);
					endValue = bpmValues.get(i + 1);
					if (startValue > maxValue) {
						startValue = maxValue;
					}
					startValue += strTo;
					if (startValue < 0)
						startValue = 0;
					if (endValue > maxValue) {
						endValue = maxValue;
					}
					endValue += strTo;
					if (endValue < 0)
						endValue = 0;

					startY = topMargin + chartHeight - (float)startValue / (float)maxValue * chartHeight;
					endY = topMargin + chartHeight - (float)endValue / (float)maxValue * chartHeight;
					canvas.drawLine(startX, startY , endX , endY , barPaint);
				}
			}
		}
	}
	
	void drawGrid(Canvas canvas) {
		

		float leftPad = getPaddingLeft() + labelBounds.width();
		float startX = leftPad;
			
		// Lines at half and full plot height, labelled maxValue / 2 and maxValue; onDraw calls
		// this before drawBars, so the labels use the maxValue held before this frame's bar pass.
		float upY = topMargin + chartHeight - chartHeight * 0.5f;
		float downY  = topMargin + chartHeight - chartHeight * 1.0f;
		canvas.drawLine(startX, upY , chartWidth + leftPad, upY, gridPaint);
		canvas.drawLine(startX, downY, chartWidth + leftPad, downY, gridPaint);
		
		String symbolUp = String.valueOf(maxValue / 2);
		String symbolDown = String.valueOf(maxValue); 
		// Labels sit in the reserved left column, moved down half the label height to centre on
		// their line.
		canvas.drawText(symbolUp ,startX - labelBounds.width(), upY + (labelBounds.height()/2), gridPaint);
        canvas.drawText(symbolDown ,startX - labelBounds.width(), downY + (labelBounds.height()/2), gridPaint);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Get canvas width and height
		linePaint.setColor(textColor);
		barPaint.setStyle(Paint.Style.STROKE);
		int width = getWidth();
		int height = getHeight();
		// Plot width leaves out both paddings and the label column: width 400, paddings of 20 and
		// a 40 px column give 320.
		chartWidth = width - getPaddingLeft() - getPaddingRight() - labelBounds.width();
		bottomY = height - getPaddingBottom();
		// Leaves room for one line of time text plus 6 dp above the bottom padding; this becomes
		// the plot's bottom edge.
		baselineY = bottomY - timeBounds.height() - dpToPx(6);
		// This 24-slot width is replaced in drawBars from the real sample count before any point
		// is placed.
		segmentWidth = (chartWidth - (23 * spacing)) / 24;
		chartBottom = baselineY;
		chartTop = getPaddingTop();
		chartHeight = chartBottom - chartTop;		
		
		HomeDataManager.peekInstance().getSelectedDay();
		drawBaseline(canvas);
		drawGrid(canvas);
		// Must be set before drawBars, because indexToX adds it to every x.
		leftOffset = getPaddingLeft()+ labelBounds.width();
		if (hrvValues == null || hrvValues.size() < 1)
			return;
		drawBars(canvas);

		return;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (hrvValues.size() < 1)
			return false;
		List<Float> xPositions = new ArrayList<Float>();
		for (int i = 0; i < hrvValues.size(); ++i) {
			xPositions.add(indexToX(timeIndices.get(i)));
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			@SuppressWarnings("unused")
			float x = event.getX();
			@SuppressWarnings("unused")
			float y = event.getY();
		}
		
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * Fewer than 5 samples leaves the previous data in place. Each entry is turned into bpm as
	 * 60000 / value, so 800 gives 75. A zero entry gives a bpm of 0.
	 */
	public void setDailyList(List hrvlist, List timeIndices) {
		int rcount = hrvlist.size();
		if(rcount < 5)
			return;
		
		int hrvData[] = new int[rcount];
		int average = 0;
		bpmValues.clear();
		for(int i=0;i<rcount;i++){
			int nowHrv = (Integer) hrvlist.get(i);
			average += nowHrv;
			hrvData[i]=nowHrv;
			int bpm = hrvData[i] == 0 ? 0 : 60000/hrvData[i];
			bpmValues.add(bpm);
		}
		average = average/rcount;
		
		// center on the mean, then scale to 0..100 between min and max
		int hrvDataMax = 0;
		int hrvDataMin = 100*16;
		for(int i=0;i<rcount;i++){
			hrvData[i] = hrvData[i] - average;
			if(hrvData[i]>hrvDataMax){
				hrvDataMax = hrvData[i];
			}
			if(hrvData[i]<hrvDataMin){
				hrvDataMin = hrvData[i];
			}
		}
		
		// If every sample is equal, this difference is 0 and every sample is shown as 0. For
		// example, samples 700, 800, 900, 800, 800 have mean 800, centred values from -100 to 100,
		// and a difference of 200.
		int noramlDif = hrvDataMax - hrvDataMin;
		hrvValues.clear();
		this.timeIndices.clear();
		for(int i=0;i<rcount;i++){
			// Scales each centred value by the range: with the samples in the comment above, 700
			// gives 0, 800 gives 50 and 900 gives 100.
			int showData = noramlDif == 0 ? 0 : (hrvData[i] - hrvDataMin)* 100 / noramlDif;
			this.hrvValues.add(showData);
			this.timeIndices.add(i);
		}
	
		postInvalidate();
	    invalidate();
	    
	    int position = HomeDataManager.peekInstance().getSelectedDay();
		HrvDataDao hrvDataDao = new HrvDataDao(getContext());
		List<HrvData> listhrvData = hrvDataDao.getDataAll();
		if (listhrvData == null)
			return;
		if (listhrvData.size() == 0)
			return;
		
		if (position > listhrvData.size()){
			return;
		}
		
	  
	}
	
	/**
	 * Holds only until the next draw with data, where drawBars sets maxValue back to 160.
	 */
	public void setMAXVALUE(int max) {
		maxValue = max;
	}
	
}

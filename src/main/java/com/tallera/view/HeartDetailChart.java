/*
 * Draws a smoothed heart-rate curve over five dashed vertical grid lines, with five labels along
 * the bottom and fixed value labels 160, 120 and 80 at the left. setDailyList stores the caller's
 * lists and requests a redraw; onDraw recomputes the layout, draws the baseline, labels and grid,
 * and, when samples exist, builds pixel points in computePoints and joins them in drawCurve.
 * Points and grid lines share stepWidth, leftOffset and the same small right shift, so they line
 * up. The y axis maps 0..maxValue, 170 by default, onto chartHeight below the top padding.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class HeartDetailChart extends View {

	List<Integer> heartRates = new ArrayList<Integer>();
	List<Integer> timeValues = new ArrayList<Integer>();
	List<String> yLabels = new ArrayList<String>();
	Paint linePaint, gridPaint, textPaint, curvePaint;
	int secondaryColor = 0xFFF8EFEA;
	int accentColor = Color.rgb(172, 69, 89);
	int curveColor = 0xFF71BE3E;
	int labelColor = 0xFFFFFFFF;
	int strokeWidthPx = dpToPx(1);
	float stepWidth = 0;
	float chartWidth = 0f;
	float chartHeight = 0f;
	String sampleLabel = "00:00";
	private int maxValue = 170;
	
	float curveStrokeWidth = dpToPx(1.5f);
	float lineStrokeWidth = dpToPx(1);
	
	PathEffect dashEffect, wideDashEffect;
	Path path;
	Rect timeBounds;
	DisplayMetrics displayMetrics;
	
	float bottomY = 0f;
	float baselineY = 0f;
	float segmentWidth = 0f;
	float groupSpacing = dpToPx(50);
	float chartBottom = 0;
	float chartTop = 0;
	private Rect textBounds;
	private float topMargin = dpToPx(4);
	float leftOffset = 0;
	float labelOffset = dpToPx(8);
	private Context context;
	int selectedIndex = -1;

	 /**
	  * Converts dp to whole pixels, rounding half away from zero: at density 2, 1.5 dp gives 3.5,
	  * truncated to 3 px.
	  */
	 private int dpToPx(float dp){
		return(int)(dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 1 : -1) * 0.5f);
	}
	
	public HeartDetailChart(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}
	
	public HeartDetailChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}
	
	private float indexToX(int index) {
		return leftOffset+ stepWidth * index;
	}

	private void initPaints() {

		
		linePaint = new Paint();
		linePaint.setColor(labelColor);
		linePaint.setStrokeWidth(strokeWidthPx);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setAntiAlias(true);
		linePaint.setTextSize(dpToPx(12));
		
		textPaint = new Paint();
		textPaint.setColor(labelColor);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(dpToPx(10));
		
		textBounds = new Rect();
		textPaint.getTextBounds("100", 0, "100".length(), textBounds);
		
		gridPaint = new Paint();
		gridPaint.setColor(labelColor);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		
		CornerPathEffect corEffect = new CornerPathEffect(200);
		
		curvePaint = new Paint();
		curvePaint.setColor(0xFFFF0000);
		curvePaint.setAntiAlias(true);
		curvePaint.setStrokeJoin(Paint.Join.ROUND);
		curvePaint.setStyle(Paint.Style.STROKE);
		curvePaint.setStrokeWidth(curveStrokeWidth);
		curvePaint.setStrokeCap(Paint.Cap.ROUND);
		curvePaint.setPathEffect(corEffect);
		
		dashEffect = new DashPathEffect(new float[]{dpToPx(2),dpToPx(2)}, 0);
		wideDashEffect = new DashPathEffect(new float[]{dpToPx(4),dpToPx(4)}, 0);

		path = new Path();

		chartWidth = getWidth();
		chartHeight = getHeight();

		timeBounds = new Rect();
		linePaint.getTextBounds(sampleLabel, 0, sampleLabel.length(), timeBounds);
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// drawTimeLabels reads exactly five entries, which setBottomText also supplies.
		yLabels.add("0");
		yLabels.add("5");
		yLabels.add("10");
		yLabels.add("15");
		yLabels.add("20");
	}
	
	Point[] points ;
	
	/**
	 * Points are rebuilt on each draw from heartRates and the current layout, so onDraw must set
	 * chartWidth, segmentWidth, chartHeight and leftOffset first.
	 */
	private void computePoints() {
		stepWidth = segmentWidth + groupSpacing;
		int rcount = heartRates.size();
		float maxX =  heartRates.size();
		// Keeps the x step divisor nonzero for an empty list.
		if(maxX==0)maxX++;
		points = new Point[rcount];
		for (int i = 0; i < rcount; i ++) {
			int value = heartRates.get(i);
			if (value > maxValue) {
				value = maxValue;
			}
			float x1 ;
			// the last point is placed on the fifth grid line
			if(i == rcount-1)
			{
				// indexToX(4) equals leftOffset + chartWidth - segmentWidth. The other points are
				// spread at (chartWidth - segmentWidth) / n apart.
				x1 = indexToX(4);
			}
			else
			{
				x1 = leftOffset + (chartWidth - segmentWidth)/maxX*i;	//初始点偏移	
			}
			
			// The same shift drawVerticalGrid applies to its lines, so the last point sits on the
			// fifth line.
			x1 += timeBounds.width()/8;
			// Clamped values map down from the top padding: with maxValue 170 and chartHeight 200,
			// a value of 85 lands 100 px below it. Both coordinates are truncated to whole pixels.
			float y = getPaddingTop() + chartHeight - (float)(value) / (float)maxValue * chartHeight;
			points[i] = new Point((int) x1, (int) y);
		}
	}
	
	private void drawVerticalGrid(Canvas canvas) {
		
		// With segmentWidth from onDraw, four steps equal chartWidth - segmentWidth: chartWidth
		// 500 and groupSpacing 50 give segmentWidth 60, stepWidth 110 and lines at 0, 110, 220,
		// 330 and 440 past leftOffset.
		stepWidth = segmentWidth + groupSpacing;

		gridPaint.setColor(0xFF7BD53A);
		path.reset();
		for (int i = 0; i < 5; i++) {
			
			float x = indexToX(i) + timeBounds.width()/8;
			float sy = getPaddingTop();
			float ey = chartBottom;
			path.moveTo(x, sy);
			path.lineTo(x, ey);
			
		}
		
		gridPaint.setPathEffect(dashEffect);
		canvas.drawPath(path, gridPaint);
		
	}
	
	private void drawTimeLabels(Canvas canvas) {
		// Find padding
		float leftPad = getPaddingLeft();
		float startX = leftPad;
		
		// Draw line from left to right padding
		linePaint.setColor(labelColor);
		canvas.drawLine(startX, baselineY+dpToPx(2), chartWidth + leftPad, baselineY+dpToPx(2), linePaint);
		
		// Draw labels 
		for (int i = 0; i < 5; i++) {

			String symbol = yLabels.get(i);

			// Each label starts a third of the "00:00" width left of its column, on the bottom
			// padding line, one stepWidth apart.
			canvas.drawText(symbol, startX - timeBounds.width()/3.0f, bottomY,textPaint);
			startX += segmentWidth;
			startX += groupSpacing;
		}
		
	}
	private void drawCurve(Canvas canvas) {

		curvePaint.setColor(curveColor);
		gridPaint.setStrokeWidth(curveStrokeWidth);
		gridPaint.setPathEffect(wideDashEffect);
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < points.length-1; i++) {
			Point p1 = points[i];
			Point p2 = points[i+1];
			
			// Both control points take the midpoint x and the y of their own end, so the curve
			// leaves and enters each point level: from (0,100) to (100,50) the controls are
			// (50,100) and (50,50).
			int middleX = (p1.x + p2.x) / 2;
			Point p3 = new Point();
			Point p4 = new Point();
			p3.y = p1.y;
			p3.x = middleX;
			p4.y = p2.y;
			p4.x = middleX;
			Path path = new Path();
			path.moveTo(p1.x, p1.y);
			path.cubicTo(p3.x, p3.y, p4.x, p4.y, p2.x, p2.y);
			
			canvas.drawPath(path, curvePaint);
		}
	}
	
	private void drawData(Canvas canvas) {
		drawCurve(canvas);		
	}
	
	void drawRangeLabels(Canvas canvas) {

		float startX = getPaddingLeft();
		
		// Each label sits at its value on the 0..maxValue scale, moved down by labelOffset, and is
		// drawn left of the left padding edge.
		canvas.drawText(String.valueOf(160), startX - textBounds.width(), getPaddingTop() + chartHeight - (float) 160 / (float) maxValue * chartHeight +  labelOffset , textPaint);
        canvas.drawText(String.valueOf(120), startX - textBounds.width(), getPaddingTop() + chartHeight - (float) 120 / (float) maxValue * chartHeight +  labelOffset , textPaint);
        canvas.drawText(String.valueOf(80), startX - textBounds.width(), getPaddingTop() + chartHeight - (float) 80 / (float) maxValue * chartHeight +  labelOffset , textPaint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Get canvas width and height
		linePaint.setColor(labelColor);
		int width = getWidth();
		int height = getHeight();
		chartWidth = width - getPaddingLeft() - getPaddingRight();
		bottomY = height - getPaddingBottom();
		baselineY = bottomY - timeBounds.height() - dpToPx(6);
		// Five columns with four gaps of groupSpacing fill chartWidth.
		segmentWidth = (chartWidth - (4 * groupSpacing)) / 5;
		chartBottom = baselineY;
		chartTop = getPaddingTop();
		chartHeight = chartBottom - chartTop;
		
		drawTimeLabels(canvas);
		drawRangeLabels(canvas);
		// Must be set before drawVerticalGrid and computePoints, which both place x through
		// indexToX.
		leftOffset = getPaddingLeft();
		drawVerticalGrid(canvas);
		if (heartRates == null || heartRates.size() < 1)
			return;
		computePoints();
		drawData(canvas);
		return;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For any list under 100000 samples the touch is left unconsumed.
		if(heartRates.size() < 100000)
			return false;
		
		List<Float> xPositions = new ArrayList<Float>();
		for (int i = 0; i < heartRates.size(); ++i) {
			xPositions.add(indexToX(timeValues.get(i)));
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			float x = event.getX();
			float y = event.getY();
			
			
			
		}

		
		return super.onTouchEvent(event);
	}

	/**
	 * Labels mark 0, a quarter, a half, three quarters and all of maxValue as value / 60 and value
	 * % 60 with no zero padding, so 240 gives 0, 1:0, 2:0, 3:0 and 4:0. No redraw is requested;
	 * they appear on the next draw.
	 */
	public void setBottomText(int maxValue) {
		yLabels.clear();
		yLabels.add("" + String.valueOf(0));	
		int leg = maxValue / 4;
		yLabels.add( Integer.valueOf(leg) / 60 + ":" +  Integer.valueOf(leg) % 60);
		leg = maxValue / 2;
		yLabels.add( Integer.valueOf(leg) / 60 + ":" +  Integer.valueOf(leg) % 60);
		leg = leg + leg/2;
		yLabels.add( Integer.valueOf(leg) / 60 + ":" +  Integer.valueOf(leg) % 60);
		yLabels.add( Integer.valueOf(maxValue) / 60 + ":" +  Integer.valueOf(maxValue) % 60);
	}

	
	public void setDailyList(List hrvlist, List mintIndices) {
		// The caller's lists are kept by reference, so later changes to them show on the next
		// draw; entries must be Integers.
		heartRates = hrvlist;
		timeValues = mintIndices;
	
	    invalidate();
	 
	   
	}
	
	public void setMAXVALUE(int max) {
		maxValue = max;
	}
	
}

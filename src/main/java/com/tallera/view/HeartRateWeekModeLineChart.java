/*
 * Draws a week view of three heart-rate series as dot-and-line plots over seven day columns
 * labelled with localised weekday names, plus two horizontal guide lines. setDailyList supplies
 * each sample's column index and the three value lists. onDraw recomputes layout from the current
 * view size each pass, draws the weekday axis and guides, and then draws the series only when the
 * resting list has entries. A position set by setTouchPos replaces that point's dot with a larger
 * dot and its value as text, placed below high points and above low ones.
 */
package com.tallera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tallera.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateWeekModeLineChart extends View {
	private Context context;
	Paint linePaint; // 曲线画笔
	Paint textPaint; // 坐标text画笔
	Bitmap tipBitmap; // 点击最大值显示气泡
	/**
	 * Packed ARGB colour for the axis, the guide lines and the default paint; drawAllSeries gives
	 * each series its own colour.
	 */
	int lineColor = -7171438; // 背景线和曲线颜色
	int strokeWidth = dpToPx(1);
	/**
	 * Distance between day columns, set in drawSeries and read by columnX.
	 */
	float columnStep = 0;
	float chartWidth = 0;
	float chartHeight = 0;
	private Rect axisLabelBounds; // 最大值坐标text所占区域,x,y值显示区域
	Rect xLabelBounds;
	DisplayMetrics displayMetrics;
	int topOffset;
	private Rect valueTextBounds; // 点击最大值气泡,所占区域,用于显示数字文本

	private int minValue = 0; // 最小值
	/**
	 * Guide label value. drawSeries resets it to defaultMaxValue, so values from setGoalValue or
	 * setMAXVALUE only reach the drawYGrid call of the next onDraw.
	 */
	private int maxValue = 160; // 最大值
	/**
	 * Top of the y scale: each y uses value / (defaultMaxValue - minValue) of the plot height.
	 */
	int defaultMaxValue = 160;
	String maxLabel = "1000";
	String touchLabel = "1000"; // 初始化点击最大值label
	String minLabel = "00";
	float leftOffset = 0;

	List<Integer> restingRates = new ArrayList<Integer>();
	List<Integer> normalRates = new ArrayList<Integer>();
	List<Integer> highRates = new ArrayList<Integer>();
	/**
	 * Column index of each sample, matching the seven axis columns; it must have at least as many
	 * entries as the longest series.
	 */
	List<Integer> indexValues = new ArrayList<Integer>();
	List<String> valueLabels = new ArrayList<String>(); // x轴标签集合
	List<String> weekDayNames = new ArrayList<String>(); // x轴标签集合
	float valueLabelOffset = dpToPx(2); // 点击最大值,气泡显示内容,padding值
	float baselineY = 0;
	float axisY = 0;
	float columnWidth = 0;
	float columnSpacing = dpToPx(10);
	float plotBottom = 0;
	float plotTop = 0;
	float bubbleRadius = dpToPx(8);
	float pointRadius = dpToPx(3);
	float selectedRadius = dpToPx(4);
	int selectedIndex = -1;
	int gridColor = Color.rgb(229, 229, 229);

	/**
	 * Maps a day column to x and prints the result to standard output on every call: leftOffset
	 * 40, columnStep 102.9 and index 3 give about 348.7.
	 */
	private float columnX(int index) {
		float x = leftOffset + columnStep * index;
		System.out.println("xpos: " + x);
		return x;
	}

	public HeartRateWeekModeLineChart(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	public HeartRateWeekModeLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	/**
	 * Rounds half away from zero before truncating.
	 */
	private int dpToPx(float dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
	}

	// 初始化画笔
	private void initPaints() {
		// 绘制三条曲线线条
		linePaint = new Paint();
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setAntiAlias(true);
		linePaint.setTextSize(dpToPx(12));
		chartWidth = getWidth();
		chartHeight = getHeight();
		// 绘制X Y轴

		textPaint = new Paint();
		textPaint.setColor(lineColor);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(dpToPx(10));
		axisLabelBounds = new Rect();
		textPaint
				.getTextBounds(maxLabel, 0, maxLabel.length(), axisLabelBounds);
		tipBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.tip);
		xLabelBounds = new Rect();
		// The height of a two-digit sample sets the gap between the axis line and the label
		// baseline.
		linePaint.getTextBounds(minLabel, 0, minLabel.length(), xLabelBounds);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// Seven names in Monday-first order; drawWeekAxis reads exactly these seven.
		weekDayNames.add(getResources().getString(R.string.mon));
		weekDayNames.add(getResources().getString(R.string.tue));
		weekDayNames.add(getResources().getString(R.string.wed));
		weekDayNames.add(getResources().getString(R.string.thu));
		weekDayNames.add(getResources().getString(R.string.fri));
		weekDayNames.add(getResources().getString(R.string.sat));
		weekDayNames.add(getResources().getString(R.string.sun));
	}

	private void drawWeekAxis(Canvas canvas) {
		float xPos = 0;

		xPos = getPaddingLeft() + axisLabelBounds.width();
		linePaint.setColor(lineColor);
		canvas.drawLine(xPos, axisY + dpToPx(2), xPos + chartWidth,
				axisY + dpToPx(2), linePaint);
		// Each label is shifted left by a third of the sample label width and steps one column, in
		// line with columnX.
		for (int i = 0; i < 7; i++) {
			canvas.drawText(weekDayNames.get(i), xPos - xLabelBounds.width()
					/ 3.0f, baselineY, textPaint);
			xPos = xPos + columnWidth + columnSpacing;
		}
	}

	/**
	 * Uses the same rules as the month view: clamp to [minValue, maxValue], scale against
	 * defaultMaxValue - minValue, join pairs, then mark points, with the last point marked on the
	 * final pair.
	 */
	private void drawSeries(Canvas canvas, List<Integer> seriesData) {
		int pointCount = seriesData.size();
		columnStep = columnWidth + columnSpacing;
		maxValue = defaultMaxValue;
		if (pointCount == 1) {
			int value = seriesData.get(0);
			if (value > maxValue) {
				value = maxValue;
			}
			value = value - minValue;
			if (value < 0) {
				value = 0;
			}
			float startX = columnX(indexValues.get(0));
			// Example: value 120, chartHeight 320 and topOffset 8 give 8 + 320 - 240 = 88.
			float startY = topOffset + chartHeight
					- ((float) value / (float) (defaultMaxValue - minValue))
					* chartHeight;
			if (selectedIndex == 0) {
				drawValueBubble(canvas, startX, startY, seriesData.get(0));
			} else {
				canvas.drawCircle(startX, startY, pointRadius, linePaint);
			}
			return;
		}
		for (int i = 0; i < pointCount - 1; i++) {
			int startValue = seriesData.get(i);
			int endValue = seriesData.get(i + 1);

			if (startValue > maxValue) {
				startValue = maxValue;
			}
			startValue = startValue - minValue;
			if (startValue < 0) {
				startValue = 0;
			}
			if (endValue > maxValue) {
				endValue = maxValue;
			}
			endValue = endValue - minValue;
			if (endValue < 0) {
				endValue = 0;
			}
			float startX = columnX(indexValues.get(i));
			float endX = columnX(indexValues.get(i + 1));
			float startY = topOffset + chartHeight
					- ((float) startValue / (float) (defaultMaxValue - minValue))
					* chartHeight;
			float endY = topOffset + chartHeight
					- ((float) endValue / (float) (defaultMaxValue - minValue))
					* chartHeight;
			canvas.drawLine(startX, startY, endX, endY, linePaint);
			// Selection is by list position, so it highlights that position in every series.
			if (selectedIndex == i) {
				drawValueBubble(canvas, startX, startY, seriesData.get(i));
			} else {
				canvas.drawCircle(startX, startY, pointRadius, linePaint);
			}

			if (i == pointCount - 2) {
				if (selectedIndex == pointCount - 1) {
					drawValueBubble(canvas, endX, endY,
							seriesData.get(pointCount - 1));
				} else {
					canvas.drawCircle(endX, endY, pointRadius, linePaint);
				}
			}
		}
	}

	private void drawYGrid(Canvas canvas) {
		textPaint.setColor(lineColor);
		float xPos = getPaddingLeft() + axisLabelBounds.width();
		// The integer half of maxValue, 160 here, puts one guide at 80 halfway up and the other at
		// 160 on the plot top.
		float y11 = topOffset + chartHeight
				- ((float) (maxValue / 2) / (defaultMaxValue - minValue))
				* chartHeight;
		float y12 = topOffset + chartHeight
				- ((float) maxValue / (defaultMaxValue - minValue))
				* chartHeight;
		canvas.drawLine(xPos, y11, xPos + chartWidth, y11, textPaint);
		canvas.drawLine(xPos, y12, xPos + chartWidth,
				y12, textPaint);
		canvas.drawText(String.valueOf(maxValue / 2), xPos
				- axisLabelBounds.width(), y11 + axisLabelBounds.height() / 2,
				textPaint);
		canvas.drawText(String.valueOf(maxValue), xPos
				- axisLabelBounds.width(), y12 + axisLabelBounds.height() / 2,
				textPaint);
	}

	private void drawAllSeries(Canvas canvas) {
		// Series are drawn in a fixed order, so later ones paint over earlier ones where they
		// overlap.
		linePaint.setColor(-9191618);
		drawSeries(canvas, restingRates);
		linePaint.setColor(-15507760);
		drawSeries(canvas, normalRates);
		linePaint.setColor(-1513421);
		drawSeries(canvas, highRates);
	}

	// 绘画选中点的value气泡图
	void drawValueBubble(Canvas canvas, float x, float y, int value) {

		// The bubble bitmap is not drawn here; it only sizes and centres the text.
		touchLabel = String.valueOf(value);
		valueTextBounds = new Rect();
		canvas.drawCircle(x, y, selectedRadius, linePaint);
		linePaint.getTextBounds(touchLabel, 0, touchLabel.length(),
				valueTextBounds);
		// Centres the text on x: bitmap width 60 and text width 20 give an inset of 20, so the
		// text starts at x - 10.
		valueLabelOffset = (tipBitmap.getWidth() - valueTextBounds.width()) / 2;

		// Values above half the scale put the text below the point; the others put it above.
		if (value > maxValue / 2) {
			canvas.drawText(
					touchLabel,
					x - tipBitmap.getWidth() / 2 + valueLabelOffset,
					y + tipBitmap.getHeight() - selectedRadius + dpToPx(5),
					linePaint);
		} else {

			canvas.drawText(
					touchLabel,
					x - tipBitmap.getWidth() / 2 + valueLabelOffset,
					y - selectedRadius - valueTextBounds.height() + dpToPx(1),
					linePaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chartWidth = getWidth()
				- getPaddingLeft() - getPaddingRight()
				- axisLabelBounds.width();
		baselineY = getHeight() - getPaddingBottom();
		axisY = baselineY - xLabelBounds.height() - dpToPx(6);
		// Seven columns share the width with six gaps: width 700 and spacing 20 give (700 - 120) /
		// 7, about 82.9 per column.
		columnWidth = (chartWidth - columnSpacing * 6) / 7;
		topOffset = dpToPx(4);

		plotBottom = axisY - dpToPx(2);
		plotTop = getPaddingTop() + topOffset;
		chartHeight = plotBottom - plotTop;
		drawWeekAxis(canvas);
		drawYGrid(canvas);
		// The axis and guides are drawn even without data.
		if (restingRates == null || restingRates.size() < 1) {
			return;
		}
		// The series x origin is the end of the label column, matching drawWeekAxis.
		leftOffset = getPaddingLeft() + axisLabelBounds.width();

		linePaint.setColor(lineColor);
		linePaint.setStyle(Paint.Style.FILL);
		canvas.save();
		drawAllSeries(canvas);
		canvas.restore();
	}

	// 点击事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int count = normalRates.size();
		// 该判断恒成立,点击选择未启用
		if (!((count >= 1) && (count < 1))) {
			return false;
		}
		List<Float> xList = new ArrayList<Float>();

		for (int i = 0; i < count; i++) {
			xList.add(columnX(indexValues.get(i)));
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			if ((x >= (xList.get(count - 1) - selectedRadius))
					&& (x <= (xList.get(count - 1) + columnStep))) {
				selectedIndex = count - 1;
				invalidate();
			} else {
				for (int i = 0; i < count - 1; i++) {
					if ((x >= (xList.get(i) - selectedRadius))
							&& (x <= (xList.get(i + 1) - selectedRadius))) {

						selectedIndex = i;
						invalidate();
						if (itemClickListener != null) {
							itemClickListener.onPositionSelected(selectedIndex);
						}
						break;
					}

				}
			}
		}
		return super.onTouchEvent(event);
	}

	// 传入数据
	public void setDailyList(List indexValues, List restingRates,
			List normalRates, List highRates) {

		// Keeps the caller's lists rather than copies, so changes to them show on the next redraw.
		this.restingRates = restingRates;
		this.normalRates = normalRates;
		this.highRates = highRates;
		this.indexValues = indexValues;
		invalidate();
	}

	public void setWeekDay(String weekDay) {
	}

	public void setGoalValue(int goalValue) {
		// Doubles the goal so the lower guide label, drawn at maxValue / 2, shows the goal; no
		// redraw is requested.
		maxValue = goalValue * 2;
	}

	// 最大值
	public void setMAXVALUE(int maxValue) {
		this.maxValue = maxValue;
	}

	private OnItemClicked itemClickListener;

	public void setOnItemClicked(OnItemClicked listener) {
		itemClickListener = listener;
	}

	public interface OnItemClicked {
		void onPositionSelected(int pos);
	}

	public void setTouchPos(int pos) {
		// Marks a list position for display and redraws; -1 selects nothing.
		selectedIndex = pos;
		if (pos >= 0 && pos < valueLabels.size()) {
			touchLabel = valueLabels.get(pos);
		}
		invalidate();
	}

	public void setPotPosition(List<Integer> potPosition) {
		invalidate();
	}
}

/*
 * Activity that shows a live three-trace line chart of acceleration samples drained from the
 * shared AccPolice queue. A background thread takes one sample at a time and posts the series
 * update to the UI thread through the Handler, then sends message 200 to ask the chart view to
 * redraw. refresh_data slides each series one place left and appends the newest value at the right
 * edge, keeping 100 points. onDestroy clears the shared read flag and interrupts the thread.
 */
package com.tallera.blebracelet;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tallera.R;

import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class chart extends Activity {
	/**
	 * Points per series; also fixes the x position of the newest point.
	 */
	private static int DATA_LEN = 100;
	/**
	 * The y axis is fixed at -200..200, since minYAxis is negated.
	 */
	private static int maxYAxis = 200;
	private static int minYAxis = 200;

	private static final String TAG = "message";
	private static final int SERIES_NR = 3;

	private Timer timer = new Timer();
	private TimerTask task;

	private XYMultipleSeriesDataset dataset1;
	XYMultipleSeriesRenderer renderer;
	private GraphicalView charta;
	/**
	 * addY holds the value refresh_data appends for the series it is updating.
	 */
	private int addX, addY = -1;
	private XYSeries[] series = new XYSeries[SERIES_NR];
	private Random random = new Random();

	/**
	 * ycache stores one series' shifted y values while that series is cleared and rebuilt.
	 */
	int[] xcache = new int[DATA_LEN];
	int[] ycache = new int[DATA_LEN];

	private Handler handler;
	private Thread worker;

	AccPolice accPolice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart);
		LinearLayout layout = (LinearLayout) findViewById(R.id.llyout);
		accPolice = AccPolice.getInstance();
		renderer = new XYMultipleSeriesRenderer(); // 用来描绘各个点
		InitRenderer();

		InitDataset(); // 初始化DataSet
		charta = ChartFactory.getLineChartView(this, dataset1, renderer); // 创建一个图形
		charta.setBackgroundColor(Color.BLACK);
		layout.addView(charta, new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 200 is the redraw request sent by the worker thread.
				case 200:
					charta.postInvalidate();
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

		// Runs until interrupted (onDestroy). An empty queue gives a redraw and then a 100 ms sleep.
		// Otherwise one sample is consumed per pass, with a redraw after every sixth.
		worker = new Thread() {
			@Override
			public void run() {
				int finalCnt = 0;
				while (!Thread.currentThread().isInterrupted()) {
					try {

						if (!updateChart()) {
							Message message = new Message();
							message.what = 200;
							handler.sendMessage(message);
							Thread.sleep(100);
							finalCnt = 0;
						} else {
							finalCnt++;
							// After six consumed samples the thread pauses 10 ms on each side of a
							// redraw request.
							if (finalCnt > 5) {
								Thread.sleep(10);
								Message message = new Message();
								message.what = 200;
								handler.sendMessage(message);
								Thread.sleep(10);
								finalCnt = 0;
							}
						}

					} catch (InterruptedException e) {
						// Restores the interrupt flag that sleep cleared, so the loop test sees it
						// and the thread ends.
						Thread.currentThread().interrupt();
					}
				}
			}
		};
		worker.start();

	}

	
	public void setData(Queue<acceData> list) {
	}

	private boolean updateChart() {
		if (!accPolice.lstData.isEmpty()) {
			final acceData AD = accPolice.lstData.poll();
			// The chart draws the series on the UI thread, so they change there, before the redraw.
			handler.post(new Runnable() {
				@Override
				public void run() {
					refresh_data(AD);
				}
			});
			return true;
		} else {
			return false;
		}
	}

	private void refresh_data(acceData AD) {
		int oldLength = 0;
		for (int k = 0; k < 3; k++) {
			oldLength = series[k].getItemCount();

			// Caps the shift at DATA_LEN so the cache arrays are never overrun.
			if (oldLength > DATA_LEN)
				oldLength = DATA_LEN;

			// Copies items 1..oldLength-1 into ycache 0..oldLength-2, dropping the oldest; with
			// 100 items, 99 values move and the new one makes 100 again.
			for (int i = 0; i < oldLength - 1; i++) {
				ycache[i] = (int) series[k].getY(i + 1);
			}
			// Offsets of +100 and -100 separate the X and Z traces from Y on the shared axis; an X
			// of 20 plots at 120.
			if (k == 0)
				addY = AD.x + 100;
			else if (k == 1)
				addY = AD.y;
			else if (k == 2)
				addY = AD.z - 100;

			series[k].clear();
			for (int i = 0; i < oldLength - 1; i++) {
				series[k].add(i, i, ycache[i]);
			}
			// The newest point is always placed at x = 99, whatever the old count.
			series[k].add(DATA_LEN - 1, DATA_LEN - 1, addY);

		}
	}

	private XYMultipleSeriesRenderer InitRenderer() {
		renderer.setChartTitle("实时曲线");
		renderer.setChartTitleTextSize(20);
		renderer.setXTitle("时间");
		renderer.setAxisTitleTextSize(16);
		renderer.setAxesColor(Color.WHITE);
		renderer.setLabelsTextSize(15);
		renderer.setLabelsColor(Color.WHITE);
		renderer.setLegendTextSize(15);
		renderer.setXLabelsColor(Color.WHITE);
		renderer.setYLabelsColor(0, Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setMargins(new int[] { 20, 30, 100, 0 });

		// Renderers pair with series by order: red for X, green for Y, blue for Z.
		XYSeriesRenderer xRenderer1 = new XYSeriesRenderer();
		xRenderer1.setColor(Color.RED);
		xRenderer1.setChartValuesTextSize(15);
		xRenderer1.setChartValuesSpacing(3);
		xRenderer1.setPointStyle(PointStyle.POINT);
		xRenderer1.setFillBelowLine(false);
		xRenderer1.setFillBelowLineColor(Color.WHITE);
		xRenderer1.setFillPoints(false);
		xRenderer1.setLineWidth(2);
		renderer.addSeriesRenderer(xRenderer1);

		XYSeriesRenderer xRenderer2 = new XYSeriesRenderer();
		xRenderer2.setColor(Color.GREEN);
		xRenderer2.setChartValuesTextSize(15);
		xRenderer2.setChartValuesSpacing(3);
		xRenderer2.setPointStyle(PointStyle.POINT);
		xRenderer2.setFillBelowLine(false);
		xRenderer2.setFillBelowLineColor(Color.WHITE);
		xRenderer2.setFillPoints(false);
		xRenderer2.setLineWidth(2);
		renderer.addSeriesRenderer(xRenderer2);

		XYSeriesRenderer xRenderer3 = new XYSeriesRenderer();
		xRenderer3.setColor(Color.BLUE);
		xRenderer3.setChartValuesTextSize(15);
		xRenderer3.setChartValuesSpacing(3);
		xRenderer3.setPointStyle(PointStyle.POINT);
		xRenderer3.setFillBelowLine(false);
		xRenderer3.setFillBelowLineColor(Color.WHITE);
		xRenderer3.setFillPoints(false);
		xRenderer3.setLineWidth(2);
		renderer.addSeriesRenderer(xRenderer3);

		renderer.setBackgroundColor(Color.BLACK);
		// Panning is off in both directions, so the view stays on the fixed range.
		renderer.setPanEnabled(false, false);
		renderer.setShowGrid(true);

		renderer.setYAxisMax(maxYAxis);
		renderer.setYAxisMin(-minYAxis);
		renderer.setInScroll(true);

		return renderer;
	}

	private XYMultipleSeriesDataset InitDataset() {

		dataset1 = new XYMultipleSeriesDataset();
		int length = DATA_LEN;
		for (int k = 0; k < SERIES_NR; k++) {

			series[k] = new XYSeries(("test" + (k + 1)));
			for (int i = 0; i < length; i++) {
				// Placeholder ramp so the chart has 100 points per series before real samples
				// arrive; they are shifted out as data comes in.
				series[k].add(i, i * 10 + k * 3);
			}
			dataset1.addSeries(series[k]);
		}
		Log.i(TAG, dataset1.toString());
		return dataset1;
	}

	@Override
	public void onDestroy() {
		// Clears the shared flag and stops the polling thread before the activity goes away.
		accPolice.bRead = false;
		worker.interrupt();

		super.onDestroy();
	}

}

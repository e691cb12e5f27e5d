/*
 * Draws a two-series bar chart of per-minute values from the main activity's aactive and astep
 * arrays. onCreate builds the renderer and the dataset once. onResume reloads the category series
 * and rebuilds the dataset from them, so each return to the screen redraws current data. The title
 * is set on the main activity.
 */
package com.tallera.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.tallera.R;
import com.tallera.app.MyApplication;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class SportActiveActivity extends Activity{
	private GraphicalView charta;
    /**
     * Index 0 is the "active" series and index 1 is "step"; the magenta and gray renderers apply
     * in that same order.
     */
    private CategorySeries[] series = new CategorySeries[2];
    XYMultipleSeriesRenderer renderer;
    private XYMultipleSeriesDataset dataset1;
    
	private MyApplication app;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        LinearLayout layout = (LinearLayout) findViewById(R.id.llyout);
        // refreshData() reads from app, so it must be set before InitDataset()
        app =(MyApplication) getApplicationContext();
        renderer = new XYMultipleSeriesRenderer();
        InitRenderer();
        InitDataset();
        charta = ChartFactory.getBarChartView(this, dataset1, renderer, BarChart.Type.DEFAULT);
        charta.setBackgroundColor(Color.WHITE);
        layout.addView(charta, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}
	
	@Override
    public void onResume()
    {
        super.onResume();
        refreshData();
        // The dataset holds XY series built from the old category values, so it is emptied and
        // rebuilt from the refreshed categories.
        dataset1.clear();
       
        for(int i=0;i<2;i++){
        	dataset1.addSeries(series[i].toXYSeries());
        	}
        charta.invalidate();
        // Sets the title on the main activity rather than on this activity's own window.
        app.mainActivity.setTitleName(getString(R.string.chart_activity_title));
    }
	
	private XYMultipleSeriesRenderer InitRenderer() {
		renderer.setXTitle(getString(R.string.chart_xtitle));
		renderer.setYTitle(getString(R.string.chart_ytitle));
	    renderer.setAxesColor(Color.BLACK);
	    renderer.setLabelsColor(Color.BLACK);
	    renderer.setLegendTextSize(20);
	    renderer.setLabelsTextSize(20);
	    renderer.setInScroll(true);
	    renderer.setShowGrid(true);
	    renderer.setXLabelsAlign(Paint.Align.LEFT);
	    renderer.setYLabelsAlign(Paint.Align.LEFT);
	    // About three bars are visible at once, at x = 3, 4 and 5; horizontal panning (enabled
	    // below) scrolls through the rest.
	    renderer.setXAxisMin((double) 2.5);
	    renderer.setXAxisMax((double) 5.5);
	    renderer.setYAxisMin((double) 0);
	   
	    // The Y range is fixed at 0–300, and panning is enabled only along X, so the range does
	    // not move.
	    renderer.setYAxisMax((double) 300);
	    renderer.setZoomButtonsVisible(true);
	    renderer.setMargins(new int[] { 30, 30, 5, 20});
	    renderer.setZoomEnabled(true);
	    renderer.setAntialiasing(true);
	    renderer.setApplyBackgroundColor(true);
	    renderer.setBackgroundColor(Color.WHITE);
	    renderer.setMarginsColor(Color.WHITE);
	    SimpleSeriesRenderer sr = new SimpleSeriesRenderer();
	    sr.setChartValuesTextAlign(Paint.Align.CENTER);
		sr.setColor(Color.MAGENTA);
		renderer.addSeriesRenderer(sr);

		sr = new SimpleSeriesRenderer();
		sr.setChartValuesTextAlign(Paint.Align.CENTER);
		sr.setColor(Color.GRAY);
		renderer.addSeriesRenderer(sr);

		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		renderer.getSeriesRendererAt(1).setDisplayChartValues(true);

		// Numeric X labels are turned off, and refreshData adds no text labels here, so bars have
		// no X captions.
		renderer.setXLabels(0);
		renderer.setYLabels(20);
		
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		
	    renderer.setPanEnabled(true, false);
	    renderer.setBarSpacing(0.1);
	    renderer.setAxisTitleTextSize(20);
	    renderer.setChartValuesTextSize(20);
		
		renderer.setShowLegend(true);
		
		return renderer;
	}
	
	private void refreshData(){
		for(int j = 0;j< 2; j++){
			// Clearing first stops repeated refreshes from appending another full day after the
			// old values.
			series[j].clear();
			}
		renderer.clearXTextLabels();
		int i =0;
		// one value per minute of the day
		while(i<1440)
		{
			// Both arrays must have at least 1440 entries, or this throws
			// ArrayIndexOutOfBoundsException.
			series[0].add(app.mainActivity.aactive[i]);
			series[1].add(app.mainActivity.astep[i]);
			i++;
		}
	}
	
	private void InitDataset() {
		 
		 dataset1 = new XYMultipleSeriesDataset();
		 series[0] = new CategorySeries("active");
		 series[1] = new CategorySeries("step");
		 
		 refreshData();
		 for(int i=0;i<2;i++)
		 {
		 dataset1.addSeries(series[i].toXYSeries());
		 }
		 
		 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skips Activity's default key handling and reports every key as unhandled.
		return false;
	}
}

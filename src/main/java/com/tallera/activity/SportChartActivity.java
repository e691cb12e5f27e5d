/*
 * Plots one bar group per record read from sportsDB, with steps, calories plus restcal, and
 * distance, each labelled by its month and day. onCreate sets up the renderer, loads the data and
 * builds the chart view. onResume reloads from the database and rebuilds the dataset before
 * redrawing. Bar order follows the order in which get_data fills the list.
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
import com.tallera.blebracelet.acceData;
import com.tallera.blebracelet.sportsDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ListIterator;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class SportChartActivity extends Activity {
	private GraphicalView charta;
    /**
     * Index 0 is steps, 1 is calories and 2 is distance; the magenta, gray and green renderers
     * apply in that order.
     */
    private CategorySeries[] series = new CategorySeries[3];
    XYMultipleSeriesRenderer renderer;
    private XYMultipleSeriesDataset dataset1;
    
	private MyApplication app;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        LinearLayout layout = (LinearLayout) findViewById(R.id.llyout);
        renderer = new XYMultipleSeriesRenderer();
        InitRenderer();
        InitDataset();
        // app is first used in onResume, so assigning it after InitDataset works because
        // refreshData reads only the database.
        app =(MyApplication) getApplicationContext();
        charta = ChartFactory.getBarChartView(this, dataset1, renderer, BarChart.Type.DEFAULT);
        charta.setBackgroundColor(Color.WHITE);
        layout.addView(charta, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}
	
	@Override
    public void onResume()
    {
        super.onResume();
        refreshData();
        dataset1.clear();
       
        for(int i=0;i<3;i++){
        	dataset1.addSeries(series[i].toXYSeries());
        	}
        charta.invalidate();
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
	    renderer.setXAxisMin((double) 2.5);
	    renderer.setXAxisMax((double) 5.5);
	    renderer.setYAxisMin((double) 0);
	    // One fixed 0–20000 Y range is shared by steps, calories and distance.
	    renderer.setYAxisMax((double) 20000);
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
		
		sr = new SimpleSeriesRenderer();
		sr.setChartValuesTextAlign(Paint.Align.CENTER);
		sr.setColor(Color.GREEN);
		renderer.addSeriesRenderer(sr);

		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		renderer.getSeriesRendererAt(1).setDisplayChartValues(true);
		renderer.getSeriesRendererAt(2).setDisplayChartValues(true);

		renderer.setXLabels(0);
		renderer.setYLabels(20);
		
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		
	    renderer.setPanEnabled(true, false);
	    renderer.setBarSpacing(0.5);
	    renderer.setAxisTitleTextSize(20);
	    renderer.setChartValuesTextSize(20);

	    
		
		renderer.setShowLegend(true);
		
		return renderer;
	}
	
	private void refreshData(){
		ArrayList<acceData> lst = new ArrayList<acceData>();
		// get_data fills the passed list; an empty list leaves all three series empty and the
		// chart blank.
		sportsDB db = sportsDB.getInstance(getApplicationContext());
		db.get_data(lst);
		lst.size();
		ListIterator<acceData> itr = lst.listIterator();
		for(int j = 0;j< 3; j++){
			series[j].clear();
			}
		renderer.clearXTextLabels();
		// Labels start at x = 1, the position toXYSeries gives the first category, so record n's
		// date sits under bar n.
		int i =1;
		while(itr.hasNext())
		{
			acceData ad = itr.next();
			series[0].add(ad.step);
			series[2].add(ad.distance);
			// The calories bar is the sum of the two fields, e.g. 250 + 1500 plots as 1750.
			series[1].add(ad.calories + ad.restcal);
			
			// Labels carry month and day but no year, so the same day in different years gets the
			// same text.
			SimpleDateFormat dateFm= new SimpleDateFormat("MM-dd"); 
			String dt = dateFm.format(ad.date);
			renderer.addTextLabel(i, dt);
			i++;
		}
	}
	
	private void InitDataset() {
		 
		 dataset1 = new XYMultipleSeriesDataset();
		 series[0] = new CategorySeries(getString(R.string.chart_lend_step));
		 series[2] = new CategorySeries(getString(R.string.chart_lend_distance));
		 series[1] = new CategorySeries(getString(R.string.chart_lend_calories));
		 
		 // Loads the data before the series are copied into the dataset, so the chart created in
		 // onCreate starts populated.
		 refreshData();
		 for(int i=0;i<3;i++)
		 {
		 dataset1.addSeries(series[i].toXYSeries());
		 }
		 
		 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Bypasses Activity's default key handling and returns false for every key.
		return false;
	}
}

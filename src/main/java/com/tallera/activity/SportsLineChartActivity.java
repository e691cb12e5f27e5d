/*
 * Plots the stored step counts over time as an AChartEngine line chart. onCreate calls initchart
 * to create the single TimeSeries, its dataset and the renderer, then builds the GraphicalView
 * from them and adds it to the layout. onResume runs updateChart, which empties the series,
 * refills it from every sportsDB record and invalidates the view. The chart holds the same series
 * object, so changing the series updates the chart without building a new view. updateChart
 * depends on series, renderer and charta, all of which onCreate sets before onResume runs.
 */
package com.tallera.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.blebracelet.acceData;
import com.tallera.blebracelet.sportsDB;

import java.util.ArrayList;
import java.util.ListIterator;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SportsLineChartActivity  extends Activity{
	private GraphicalView charta;
	private MyApplication app;
    private XYMultipleSeriesDataset dataset1;  
    /**
     * The same object is held by dataset1 and the chart, so updateChart changes the plot by
     * changing this series.
     */
    TimeSeries series;  
    XYMultipleSeriesRenderer  renderer; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_line_chart);
		LinearLayout layout=(LinearLayout)findViewById(R.id.linechartyout);
		app = (MyApplication) getApplicationContext();
		initchart();
		// The dataset and renderer must both exist here, so initchart has to run first; each holds
		// exactly one series or series renderer, and the counts must match.
		charta = ChartFactory.getLineChartView(this, dataset1, renderer);
		charta.setBackgroundColor(Color.WHITE);
		layout.addView(charta, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,ActionBar.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as not handled, and the default handling is skipped.
		return false;
	}
    @Override
	public void onResume(){
		super.onResume();
		updateChart();
    	app.mainActivity.setTitle(R.string.chart_activity_title);
    }

    /**
     * The series title is never displayed because the renderer turns the legend off.
     */
    void initchart(){
		//创建一条曲线  
        series = new TimeSeries("aa");  
        dataset1 = new XYMultipleSeriesDataset();  
        //将序列 添加到 数据集  
        dataset1.addSeries(series);  
       
        //创建多个序列渲染器  
        renderer = getDemoRenderer();   
    }
    /**  
     * 创建图表渲染器：标题、坐标轴、标签颜色与字体大小，以及曲线样式
     */  
    private XYMultipleSeriesRenderer getDemoRenderer() {
    	// Adds exactly one XYSeriesRenderer, matching the one series in dataset1. Points are
    	// filled blue circles, and the area under the line is filled white to match the white
    	// margins.
    	XYMultipleSeriesRenderer xyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
    	xyMultipleSeriesRenderer.setChartTitle("实时曲线");
    	xyMultipleSeriesRenderer.setChartTitleTextSize(20);
    	xyMultipleSeriesRenderer.setXTitle("时间");
    	xyMultipleSeriesRenderer.setAxisTitleTextSize(16);
    	xyMultipleSeriesRenderer.setAxesColor(Color.BLACK);
    	xyMultipleSeriesRenderer.setLabelsTextSize(15);
    	xyMultipleSeriesRenderer.setLabelsColor(Color.BLACK);
    	xyMultipleSeriesRenderer.setLegendTextSize(15);
    	xyMultipleSeriesRenderer.setXLabelsColor(Color.BLACK);
    	xyMultipleSeriesRenderer.setYLabelsColor(0, Color.BLACK);
    	xyMultipleSeriesRenderer.setShowLegend(false);;
    	XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
    	xySeriesRenderer.setColor(Color.BLUE);
    	xySeriesRenderer.setChartValuesTextSize(15);  
    	xySeriesRenderer.setChartValuesSpacing(3);
    	xySeriesRenderer.setPointStyle(PointStyle.CIRCLE);
    	xySeriesRenderer.setFillBelowLine(true);
    	xySeriesRenderer.setFillBelowLineColor(Color.WHITE);
    	xySeriesRenderer.setFillPoints(true);
    	xyMultipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
    	xyMultipleSeriesRenderer.setMarginsColor(Color.WHITE);
    	// Panning is off on both axes; in-scroll mode is set for a chart placed inside a scrolling
    	// parent.
    	xyMultipleSeriesRenderer.setPanEnabled(false, false);
    	xyMultipleSeriesRenderer.setShowGrid(true);
    	xyMultipleSeriesRenderer.setInScroll(true);
    	return xyMultipleSeriesRenderer;
    	}
    
	/**
	 * Loads every record and adds one point per record in the order get_data returns them; with no
	 * records the chart is empty.
	 */
	private void updateChart(){  
		ArrayList<acceData> acclst = new ArrayList<acceData>();

	       sportsDB.getInstance(getApplicationContext()).get_data(acclst);  
	          
	 		int index = acclst.size();

	        ListIterator<acceData> itr = acclst.listIterator();

	 		int i = 1;
           // 每次先清除所有的点  
           series.clear();// 先清空再重新生成点
           renderer.clearXTextLabels();
           
		    while(itr.hasNext()){		        	        	
		        acceData ad = itr.next();  	           	
               // The record date is the x value and its step count is the y value.
               series.add(ad.date,ad.step);  
               i++;
		    }  

            // Redraws with the new points; this runs from onResume on the main thread.
            charta.invalidate();  
      }  
}

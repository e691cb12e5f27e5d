/*
 * Shows stored sleep records in a list and charts one record's sleep phases as a pie. onCreate
 * connects the visible list to data and an offscreen list to data2, then builds the chart with
 * placeholder slices. Each onResume reloads records from sportsDB, refills both lists record by
 * record so index i means the same record in each, and charts the last one. Tapping a row charts
 * that row's record through the same updatePie path. pieView must run before updatePie, because
 * updatePie redraws chartView.
 */
package com.tallera.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.blebracelet.sleepData;
import com.tallera.blebracelet.sportsDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class SportsSleepChartActivity extends Activity{

	private Context mContext = null;
	MyApplication app;
	ListView listView;
	ListView listView2;
	ArrayList<sleepData> lstDB;
	android.widget.SimpleAdapter adapter;
	List<HashMap<String, Object>> data;
	List<HashMap<String, Object>> data2;

	/**
	 * Shared by pieView, which hands it to the chart, and updatePie, which refills it; updatePie
	 * relies on the chart reading this same object when it redraws.
	 */
	CategorySeries cate = new CategorySeries("睡眠比例图");
	GraphicalView chartView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.activity_sports_sleep_chart);
		mContext = getApplicationContext();

		app = ((MyApplication)getApplicationContext());
		
		listView = (ListView) findViewById(R.id.sleeplistView);

		// Hidden list that only holds the per-night phase durations for the pie chart
		listView2 = new ListView(this);		
		
		lstDB = new ArrayList<sleepData>();
		data = new ArrayList<HashMap<String, Object>>();
		data2 = new ArrayList<HashMap<String, Object>>();

        // Each key in the from array fills the view whose id sits at the same index, so these keys
        // must match the ones updateDB puts into each map in data.
        adapter = new android.widget.SimpleAdapter(this,
        		 data,
        		 R.layout.sleep_data_item,
                 new String[] {"sleep_date", "total_time","start_time","wakeup_count"}, 
                 new int[] {R.id.sleep_date,R.id.total_time,R.id.start_time,R.id.wakeup_count}
        );
        listView.setAdapter(adapter);

    	listView.setOnItemClickListener(new ItemClickListener());


        // Only its data is used: updateDB and the click listener read rows back through
        // listView2.getItemAtPosition, which returns the map stored in data2 at that index.
        android.widget.SimpleAdapter adapter2 = new android.widget.SimpleAdapter(this,
        		data2,
        		R.layout.sleep_data_item,
                new String[] {"enter_time", "spindles_time","deep_time","rem_time","wakeup_time"}, 
                new int[] {R.id.enter_time,R.id.spindles_time,R.id.deep_time,R.id.rem_time,R.id.wakeup_time}
       );
       listView2.setAdapter(adapter2);
        
       
  		// Building the chart here makes chartView exist before onResume calls updateDB, which may
  		// call updatePie.
  		pieView();
	}
	public void updateDB(){
		// Clearing before the fill means lstDB, data and data2 hold only this call's records, not
		// records stacked up from earlier resumes.
		lstDB.clear();
		sportsDB.getInstance(getApplicationContext()).get_sleep_data(lstDB);
		int nr = lstDB.size();
	    ListIterator<sleepData> itr = lstDB.listIterator();
		data.clear();
		data2.clear();
        // With no records nothing is charted, so the pie keeps the four equal placeholder slices
        // from pieView, or whatever record was shown before.
        if(nr > 0 ){
        	while (itr.hasNext()) {
        		sleepData ad = itr.next();
        		HashMap<String, Object> item = new HashMap<String, Object>(); 
                item.put("total_time", ad.strTotal_time);
                item.put("start_time", ad.strStart_time);
                item.put("sleep_date", ad.strDate);
                item.put("wakeup_count", ad.wakeup_count);
        		data.add(item);
        		
        		HashMap<String, Object> item2 = new HashMap<String, Object>(); 
        		item2.put("enter_time", ad.enter_time);
         		item2.put("spindles_time", ad.spindles_time);
         		item2.put("deep_time", ad.deep_time);
         		item2.put("rem_time", ad.rem_time);
         		item2.put("wakeup_time", ad.wakeup_time);
         		data2.add(item2);
            }   

    		// Charts the last record: with three records nr is 3 and index 2 is read. Each value
    		// goes through toString and Integer.valueOf, so a stored field that does not print as
    		// a whole number throws NumberFormatException here.
    		HashMap<String, Object> dt = (HashMap<String, Object>)listView2.getItemAtPosition(nr-1);
    		String st = dt.get("enter_time").toString();
    		int enter_time = Integer.valueOf(st);
    		int spindles_time = Integer.valueOf(dt.get("spindles_time").toString());
    		int deep_time = Integer.valueOf(dt.get("deep_time").toString());
    		int rem_time = Integer.valueOf(dt.get("rem_time").toString());
    		int wakeup_time = Integer.valueOf(dt.get("wakeup_time").toString());
			updatePie(enter_time, spindles_time,deep_time, rem_time, wakeup_time);
        }
        // Only the visible adapter is notified; listView2 is never displayed, and its lookups read
        // data2 through adapter2 without needing a refresh.
        listView.invalidate();
        adapter.notifyDataSetChanged();    
    }
	/**
	 * This replaces the four slices in place. Their order must match the renderer order in
	 * pieView, because each slice takes the renderer at the same index. Falling asleep counts the
	 * spindles too, as the record list does: enter_time 15 and spindles_time 5 give the label
	 * "<enter label>(20<unit>)".
	 */
	public void updatePie(int enter_time,int spindles_time,int deep_time,int rem_time,int wakeup_time){
		cate.clear();
		cate.add(mContext.getString(R.string.sleep_enter_time)+"("+String.valueOf(enter_time + spindles_time)+getString(R.string.sleep_time_unit)+")", enter_time + spindles_time);
		cate.add(mContext.getString(R.string.sleep_deep_time)+"("+String.valueOf(deep_time)+getString(R.string.sleep_time_unit)+")", deep_time);
		cate.add(mContext.getString(R.string.sleep_rem_time)+"("+String.valueOf(rem_time)+getString(R.string.sleep_time_unit)+")", rem_time);
		cate.add(mContext.getString(R.string.sleep_wakeup_time)+"("+String.valueOf(wakeup_time)+getString(R.string.sleep_time_unit)+")", wakeup_time);
		chartView.invalidate();
	}
	public void pieView() {
		// Four equal slices with empty labels give each renderer a slice before any record is
		// loaded; updatePie clears and replaces them.
		cate.add("", 1);
		cate.add("", 1);
		cate.add("", 1);
		cate.add("", 1);
		DefaultRenderer renderer = new DefaultRenderer();
		// Only the falling-asleep slice draws its value on the chart; the other three renderers
		// turn values off.
		SimpleSeriesRenderer	enterTimeRender = new SimpleSeriesRenderer(); 
		enterTimeRender.setColor(Color.GREEN);
		enterTimeRender.setDisplayChartValues(true);
		enterTimeRender.setChartValuesTextSize(20);
		enterTimeRender.setChartValuesTextAlign(Paint.Align.LEFT);
		
		SimpleSeriesRenderer deepTimeRender = new SimpleSeriesRenderer(); 
		deepTimeRender.setColor(Color.MAGENTA);
		deepTimeRender.setDisplayChartValues(false);
		deepTimeRender.setChartValuesTextSize(20);
		deepTimeRender.setChartValuesTextAlign(Paint.Align.LEFT);
   
		SimpleSeriesRenderer remTimeRender = new SimpleSeriesRenderer(); 
		remTimeRender.setColor(Color.LTGRAY);
		remTimeRender.setDisplayChartValues(false);
		remTimeRender.setChartValuesTextSize(20);
		remTimeRender.setChartValuesTextAlign(Paint.Align.LEFT);
   
		SimpleSeriesRenderer wakeupRender = new SimpleSeriesRenderer(); 
		wakeupRender.setColor(Color.CYAN);
		wakeupRender.setDisplayChartValues(false);
		wakeupRender.setChartValuesTextSize(20);
		wakeupRender.setChartValuesTextAlign(Paint.Align.LEFT);
		
		
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		renderer.setMargins(new int[]{20, 30, 15, 10});
		renderer.setStartAngle(0);
		renderer.setPanEnabled(false);

 
		// Slice i takes renderer i, so the colors land as falling asleep green, deep magenta, REM
		// light gray and wake-up cyan.
		renderer.addSeriesRenderer(enterTimeRender);
		renderer.addSeriesRenderer(deepTimeRender);
		renderer.addSeriesRenderer(remTimeRender);
		renderer.addSeriesRenderer(wakeupRender);
		chartView = ChartFactory.getPieChartView(this, cate, renderer);
		LinearLayout layout = (LinearLayout) findViewById(R.id.sleep_char_layout);
		// addView appends the chart after any children the layout file already places in
		// sleep_char_layout.
		layout.addView(chartView);
	}
	 @Override
	 public void onResume() {
	    super.onResume();
	    // Reloading on every return, not only at creation, keeps the list and the pie in step with
	    // newly stored records.
	    app.mainActivity.setTitleName(getString(R.string.sleep_activity_title));
	    updateDB();
	}
	 @Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		// Skips the base Activity key handling, including its back-key handling, and reports every
  		// key as not handled.
  		return false;
   	}
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
			 ListView view2 = (ListView)parent;
			 // position comes from the visible list yet indexes data2; this holds because updateDB
			 // adds one map to data and one to data2 for each record, in the same order.
			 HashMap<String, Object> data = (HashMap<String, Object>)listView2.getItemAtPosition(position);
			 String st = data.get("enter_time").toString();
			 int enter_time = Integer.valueOf(st);			 
			 int spindles_time = Integer.valueOf(data.get("spindles_time").toString());
			 int deep_time = Integer.valueOf(data.get("deep_time").toString());
			 int rem_time = Integer.valueOf(data.get("rem_time").toString());
			 int wakeup_time = Integer.valueOf(data.get("wakeup_time").toString());
			updatePie(enter_time, spindles_time,deep_time, rem_time, wakeup_time);
			}
	}

}

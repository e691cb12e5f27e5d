/*
 * Lists stored sleep records, one row per record with its date, a moon icon stepped by deep sleep,
 * the phase durations and the wake-up count. getData reloads records from sportsDB and refills the
 * data list in place. The adapter built in onCreate wraps that same list, so onResume only has to
 * refill it and notify the adapter. onCreate also stores this instance on the application object
 * and sets the main activity's title.
 */
package com.tallera.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.blebracelet.sleepData;
import com.tallera.blebracelet.sportsDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SportsSleepDataActivity extends Activity {

	private final String TAG = "SleepDataActivity";
	MyApplication app;
	private Context mContext = null;

	private ListView listItem;
	private List<Map<String, Object>> data;

	private SimpleAdapter mAdapter;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_sleepdata);
		mContext = getApplicationContext();
		app = ((MyApplication) getApplicationContext());
		// Stores this instance on the shared application object, where other components can reach
		// it.
		app.sportsSleepActivity = this;
		app.mainActivity.setTitleName(this
				.getString(R.string.title_activity_sports_sleep_data));

		listItem = (ListView) findViewById(R.id.listSleepData);

		data = new ArrayList<Map<String, Object>>();

		getData();

		mAdapter = new SimpleAdapter(this, data,
				R.layout.sleepdata_items, new String[] { "image", "date",
						"dropTime", "deepTime", "lightTime", "wakeupTime","wakeupCount" }, new int[] {
						R.id.image, R.id.date,R.id.dropTime, R.id.deepTime,
						R.id.lightTime, R.id.wakeupTime,R.id.wakeupCount });

		listItem.setAdapter(mAdapter);

		listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
 
			}
		});
	}
	
	/**
	 * Returns the field it fills, and the callers shown ignore the result; it must clear and
	 * refill this list rather than assign a new one, because mAdapter keeps a reference to it.
	 */
	private List<Map<String, Object>> getData(){
		Map<String, Object> map = new HashMap<String, Object>();
		
		ArrayList<sleepData>  lstDB = new ArrayList<sleepData>();
		
		data.clear();
		sportsDB.getInstance(getApplicationContext()).get_sleep_data(lstDB);
		int cnt = lstDB.size();
		 ListIterator<sleepData> itr = lstDB.listIterator();
         int i = 1;
         while (itr.hasNext()) {
        	 sleepData ad = itr.next();
        	 // Formats each record's date as year-month-day with zero-padded month and day.
        	 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        	 String str = formatter.format(ad.date);
        	 
               // A new map per record is required because data keeps a reference to each map. The
               // icon steps at deep_time 360 and 480: a deep_time of 400 gets moon2, and 480 gets
               // moon3.
               map = new HashMap<String, Object>();   
               // Moon icon grows with the deep sleep duration
               if(ad.deep_time < 360)
            	   map.put("image",R.drawable.moon1);
               else if(ad.deep_time < 480)
            	   map.put("image",R.drawable.moon2);
               else if(ad.deep_time >= 480)
            	   map.put("image",R.drawable.moon3);
               
               map.put("date",str);
               // The falling-asleep figure adds the spindle time: enter_time 10 and spindles_time
               // 12 show as 22.
               map.put("dropTime",getString(R.string.sleep_enter_time) +" "+ (ad.enter_time+ad.spindles_time) +"(minute)");
               map.put("deepTime",getString(R.string.sleep_deep_time) +" "+ ad.deep_time +"(minute)");
               map.put("lightTime",getString(R.string.sleep_rem_time) +" "+ ad.rem_time +"(minute)");
               map.put("wakeupTime",getString(R.string.sleep_wakeup_time) +" "+ ad.wakeup_time +"(minute)");
               map.put("wakeupCount",getString(R.string.sleep_wakeup_count) +" "+ ad.wakeup_count);
 
               data.add(map);
               i++;

           }                    
    
		
		

        return data;  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();

	}


	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt on each return to this screen, then the adapter is notified so the
		// rows match the new contents of data.
		getData();
        
         listItem.invalidate();
         mAdapter.notifyDataSetChanged();
		app.mainActivity.setTitleName(this
				.getString(R.string.title_activity_sports_sleep_data));
	}
	
	public class SpecialAdapter extends SimpleAdapter {  
        /**
         * Translucent red and blue ARGB tints with alpha 0x30, so the row content stays visible.
         */
        private int[] colors = new int[] { 0x30FF0000, 0x300000FF };  
        public SpecialAdapter(Context context,  
                List<? extends Map<String, ?>> data, int resource, String[] from,  
                int[] to) {  
            super(context, data, resource, from, to);  
  
        }  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent)  {  
            View view = super.getView(position, convertView, parent);  
            // Alternates by row index: row 0 gets the first tint, row 1 the second, row 2 the
            // first again.
            int colorPos = position % colors.length;  
            view.setBackgroundColor(colors[colorPos]);  
            return view;  
        }  
    } 
	 @Override
	 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Skips the base Activity key handling, back key included, and reports each key as not
 		// handled.
 		return false;
	 	}    
}

/*
 * Shows the bracelet's stored daily activity records as a list. getData reads every acceData
 * record from the sportsDB singleton and turns each one into a map whose six keys a SimpleAdapter
 * binds to the row layout's views. onCreate registers this activity on MyApplication, fills the
 * list and attaches the adapter. onResume refills the same list in place and notifies the adapter,
 * so the rows also show records stored while the screen was hidden.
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
import com.tallera.blebracelet.acceData;
import com.tallera.blebracelet.sportsDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SportsDataActivity extends Activity {

	private final String TAG = "SportsDataActivity";
	MyApplication app;
	private ListView listItem; // 声明列表
	private SimpleAdapter mAdapter; // 声明适配器
	/**
	 * The one list object the adapter holds; getData clears and refills it rather than replacing
	 * it, so the adapter always sees the current rows.
	 */
	private List<Map<String, Object>> data;
	private Context mContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_data);
		mContext = getApplicationContext();

		app = (MyApplication) getApplicationContext();
		// app.mainActivity must already be set, since the next line dereferences it.
		app.sportsdataActivity = this;
		app.mainActivity.setTitleName(getString(R.string.title_activity_sports_data));
		listItem = (ListView) findViewById(R.id.listSportsData);
		// 生成动态数组，加入数据
		data = new ArrayList<Map<String, Object>>();
		// Must run after data is created, because getData starts with data.clear().
		getData();// 生成列表项的数据，存入动态数组中
		// 生成适配器的Item和动态数组对应的元素

		mAdapter = new SimpleAdapter(this, data, R.layout.sportsdata_items, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "image", "date", "steps", "distance", "activetime", "calories" },
				// ImageItem的XML文件里面的一个ImageView,五个TextView ID
				new int[] { R.id.image, R.id.date, R.id.steps, R.id.distance, R.id.activetime, R.id.calories }
				);
		// 添加并且显示
		listItem.setAdapter(mAdapter);
		
		// Row clicks are accepted but take no action.
		listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
			}
		});
	}

	/**
	 * Clears data, loads every stored record into a fresh list through get_data, and appends one
	 * row map per record in the order returned; an empty store gives an empty list. Returns the
	 * same list object it fills.
	 */
	private List<Map<String, Object>> getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		ArrayList<acceData> acclst = new ArrayList<acceData>();

		data.clear();
		sportsDB.getInstance(getApplicationContext()).get_data(acclst);
		int index = acclst.size();

		ListIterator<acceData> itr = acclst.listIterator();

		int i = 1;
		while (itr.hasNext()) {
			acceData ad = itr.next();

			SimpleDateFormat format = new java.text.SimpleDateFormat(
					"yyyy-MM-dd");
			String dateText = format.format(ad.date);

			map = new HashMap<String, Object>();
			// Thresholds use strict greater-than: 12000 steps gives star3, exactly 10000 gives
			// star2, and 5000 gives star1.
			if (ad.step > 10000)
				map.put("image", R.drawable.star3);
			else if (ad.step > 5000)
				map.put("image", R.drawable.star2);
			else
				map.put("image", R.drawable.star1);
			map.put("date", dateText);
			map.put("steps", getString(R.string.today_steps) + " "
					+ String.valueOf(ad.step) + "(steps)");
			map.put("distance", getString(R.string.today_distance) + " "
					+ String.valueOf(ad.distance) + "(km)");
			map.put("activetime", getString(R.string.today_run_time) + " "
					+ String.valueOf(ad.activetime) + "(minute)");
			// The calories shown are the sum of calories and restcal; for example, 300 and 1500
			// display as 1800(cal).
			map.put("calories", getString(R.string.today_calories) + " " + String.valueOf(ad.calories+ad.restcal)
					+ "(cal)");
			data.add(map);
			i++;
		}
		return data;
	}

	/**
	 * A SimpleAdapter that alternates row backgrounds between two translucent ARGB colours by
	 * position modulo 2: row 0 uses the first colour, row 1 the second and row 2 the first again.
	 */
	public class SpecialAdapter extends SimpleAdapter {
		private int[] colors = new int[] { 0x30ff0000, 0x300000ff };

		public SpecialAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The superclass reuses convertView and binds the data; only the background is changed
			// afterwards.
			View view = super.getView(position, convertView, parent);
			int colorPos = position % colors.length;
			view.setBackgroundColor(colors[colorPos]);
			return view;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the default key handling is
		// skipped and each key is reported as not handled.
		return false;
	}
	@Override
    public void onPause(){
    	super.onPause();
    }
    @Override
	public void onResume(){
		super.onResume();
    	// Refill first, then notify, so the adapter redraws from the reloaded rows.
    	getData();// 生成列表项的数据，存入动态数组中
    	listItem.invalidate();
    	mAdapter.notifyDataSetChanged();
    	app.mainActivity.setTitleName(getString(R.string.title_activity_sports_data));
    }

}

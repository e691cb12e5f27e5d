/*
 * Lets the user choose a sit-reminder interval and a daily start and end time, stores them under
 * the "sit" keys of "bleSettings", and sends them over Bluetooth LE with command byte 30. onCreate
 * sets the texts and buttons, then restores the pickers and spinner from the stored values. The
 * static SportsSettingsActivity.content_id carries the spinner position from the selection
 * listener to the OK handler. OK rejects a window whose end is not later than its start; otherwise
 * it packs each time as hour*256+minute, commits, writes the frame and finishes.
 */
package com.tallera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tallera.R;
import com.tallera.app.MyApplication;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SitPromptActivity extends Activity {
	MyApplication app;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_longtime_sit_layout);
        app =(MyApplication) getApplicationContext();
        
        TextView txtStart = (TextView)findViewById(R.id.sitStartTextView);
        txtStart.setText(getString(R.string.StartTime));
        TextView txtEnd = (TextView)findViewById(R.id.sitEndTextView);
        txtEnd.setText(getString(R.string.EndTime));
        TextView txt = (TextView)findViewById(R.id.sit_prompt_textView);
		txt.setText("    "+getString(R.string.sit_promt_text)+":");
		setTitle(getString(R.string.settings_sit_text));
		Button btn = (Button)findViewById(R.id.button_cancel);
		btn.setText(getString(R.string.button_cancel_text));
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Leaves without touching preferences or sending anything.
				finish();
				
			}
			
		});
		
		
		btn = (Button)findViewById(R.id.button_ok);
		btn.setText(getString(R.string.button_ok_text));
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences(
						"bleSettings", MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();
		        // The value saved is the spinner position taken from the shared static, i.e. an
		        // index into R.array.longtimesit.
		        editor.putInt("sitInterval", SportsSettingsActivity.content_id);
		        
		        TimePicker pickerStart = (TimePicker)findViewById(R.id.startTimePicker);
		        TimePicker pickerEnd = (TimePicker)findViewById(R.id.endTimePicker);
		        
		        // Builds unpadded strings such as "9:0:00", which the "HH:mm:ss" parser below
		        // still accepts.
		        String sTime = String.valueOf(pickerStart.getCurrentHour())+":"+String.valueOf(pickerStart.getCurrentMinute())+":00";
		        String eTime = String.valueOf(pickerEnd.getCurrentHour())+":"+String.valueOf(pickerEnd.getCurrentMinute())+":00";
		        
		        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
		        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
		        
		        // parse moves its ParsePosition forward, so the two parses need separate
		        // positions.
		        ParsePosition pasa = new ParsePosition(0);
		        ParsePosition pasb = new ParsePosition(0);
		        
	            Date dte = formatter1.parse(eTime, pasa);
	            Date dts = formatter2.parse(sTime, pasb);
	            // Times are compared as times of day on the same base date. An end equal to or
	            // before the start, for example 23:00 to 07:00, shows the dialog and saves
	            // nothing.
	            if (dte.getTime() <= dts.getTime()) {
	              new AlertDialog.Builder(SitPromptActivity.this).setTitle(
	            		  getString(R.string.settings_longtimesit_prompt)).setIcon(
							android.R.drawable.ic_dialog_info).setPositiveButton(
	            					getString(R.string.dialog_ok), null).show();

	            } 
	            else {
	            	// times are packed as hour * 256 + minute
	            	int vs = (Integer)(pickerStart.getCurrentHour())*256 + pickerStart.getCurrentMinute();
	    	        // Example: 13:45 becomes 13*256+45 = 3373, and the restore code below reverses
	    	        // it with /256 and %256.
	    	        editor.putInt("sitStartTime", vs);
	            	
	    	        int ve = (Integer)(pickerEnd.getCurrentHour())*256 + pickerEnd.getCurrentMinute();
	    	        editor.putInt("sitEndTime", ve);
	    	        // Commit happens only here, so the interval put earlier is discarded when the
	    	        // window is rejected.
	    	        editor.commit();
	    	        // Frame layout: byte 30, interval index, start hour, start minute, end hour,
	    	        // end minute.
	    	        byte[] dt4=new byte[6];
					SportsTodayActivity today = app.todayActivity;
					dt4[0] = 30;
					dt4[1] = (byte) SportsSettingsActivity.content_id;
					dt4[2] = (byte)(vs /256);
					dt4[3] = (byte)(vs % 256);
					dt4[4] = (byte)(ve / 256);
					dt4[5] = (byte)(ve % 256);
					SportsMainActivity sport = app.mainActivity;
					// app.mainActivity and its mBluetoothLeService must already exist when OK is
					// tapped.
					sport.mBluetoothLeService.writeData(dt4);
					// finish runs only on the accepted path, so the user can correct a rejected
					// window in place.
					finish();
					}
				}
			});
		
		TimePicker pickerStart = (TimePicker)findViewById(R.id.startTimePicker);
		pickerStart.setIs24HourView(true);	
		
		TimePicker pickerEnd = (TimePicker)findViewById(R.id.endTimePicker);
		pickerEnd.setIs24HourView(true);
		
		SharedPreferences s = getSharedPreferences(
    			"bleSettings", MODE_PRIVATE);
		
	    Spinner spin_t = (Spinner) findViewById(R.id.SpinnerTime);
	    ArrayAdapter<String> adapter_t = new ArrayAdapter<String>(this,
	            android.R.layout.simple_spinner_item,
	            getResources().getStringArray(R.array.longtimesit));
	    adapter_t
	            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spin_t.setAdapter(adapter_t);
	    
	    // When nothing is stored, every value falls back to 0, which selects the first item and
	    // sets both pickers to 0:00.
	    int tm = s.getInt("sitInterval", 0);
	    spin_t.setSelection(tm);
	    // Sets the shared index before any selection event so that OK saves the restored interval
	    // if the user does not touch the spinner.
	    SportsSettingsActivity.content_id = tm;
	    
	    tm = s.getInt("sitStartTime", 0);
	    // Example: a stored 3373 restores hour 3373/256 = 13 and minute 3373%256 = 45.
	    pickerStart.setCurrentHour(tm/256);
	    pickerStart.setCurrentMinute(tm%256);
	    
	    tm = s.getInt("sitEndTime", 0);
	    pickerEnd.setCurrentHour(tm/256);
	    pickerEnd.setCurrentMinute(tm%256);
	    spin_t.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int position, long id) {
	            // Other screens write this same static, so it is only valid for the spinner last
	            // changed.
	            SportsSettingsActivity.content_id = position;
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {

	        }

	    });
		
	}

}

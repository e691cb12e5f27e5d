/*
 * Logs screen on and off broadcasts and forwards two app actions to the settings activity stored
 * on the application object: com.tallera.blenet calls UpdateBTStatus, and com.tallera.sync passes
 * its msg extra to updateUI with code 2.
 */
package com.tallera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallera.app.MyApplication;

public class bleOnReceiver extends BroadcastReceiver{
     
	    private String TAG = "ScreenActionReceiver";
	     
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
 
	     
	        if(action.equals(Intent.ACTION_SCREEN_ON)){
	            Log.d(TAG,"屏幕解锁广播...");
	        }else if(action.equals(Intent.ACTION_SCREEN_OFF)){
	            Log.d(TAG,"屏幕加锁广播...");
 	        }
	         
	        // The screen checks only log, so every intent also reaches these action checks.
	        if(intent.getAction().equals("com.tallera.blenet")){
 			    String msg = intent.getStringExtra("msg");
 		        MyApplication app = (MyApplication)context.getApplicationContext();
			    // If no settings activity is stored, the broadcast has no effect.
			    SportsSettingsActivity obj = app.settingsActivity;
			    if(obj != null)
			    	obj.UpdateBTStatus();
			}else if(intent.getAction().equals("com.tallera.sync")){
 			    String msg = intent.getStringExtra("msg");
 		        MyApplication app = (MyApplication)(context.getApplicationContext());
			    if(app.settingsActivity != null)
			    	app.settingsActivity.updateUI(2, msg);
			    
			    Log.d("cc","onReceiver sync");
			}       
	    }

}

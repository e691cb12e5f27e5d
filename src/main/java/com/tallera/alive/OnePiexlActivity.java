/*
 * Shows a 1x1-pixel window in the top-left corner and closes it again on several triggers.
 * onCreate sizes the window, registers a receiver for the "finish" action, then uses the launch
 * intent's action and the screen state to decide whether to finish at once. A null action with the
 * screen on also opens ZLMainActivity first. Otherwise the page stays until a "finish" broadcast
 * arrives or the window gains focus, and onDestroy unregisters the receiver.
 */
package com.tallera.alive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tallera.activity.ZLMainActivity;

/*
1个像素页面，为了保活处理
 */
public class OnePiexlActivity extends Activity {
    private final String tag = OnePiexlActivity.class.getSimpleName();

    /**
     * Closes the page when a broadcast with action "finish" arrives; its filter is registered in
     * onCreate.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(tag, "onReceive: 接收到关闭广播");
            //Just finish the current Activity
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate: run 一像素页面启动");
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;

        window.setAttributes(params);

        // Registered before any branch can return or finish, so the unregister in onDestroy always
        // has a matching registration.
        registerReceiver(finishReceiver, new IntentFilter("finish"));

        Intent intentNew = getIntent();
        // Normal launch with no action: stay open while the screen is off; with the screen on,
        // open ZLMainActivity and finish.
        if (intentNew == null || intentNew.getAction() == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            if (!isScreenOn) {
                return;
            }
            Log.d(tag, "onCreate: run 一像素页面关闭1");
            Intent intent = new Intent(this, ZLMainActivity.class);
            startActivity(intent);
        } else {
            // Any action other than "receiver_run" leaves the page open; "receiver_run" finishes
            // it only when the screen is on.
            if (!"receiver_run".equals(intentNew.getAction())) {
                return;
            }
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            if (!isScreenOn) {
                return;
            }
            Log.d(tag, "onCreate: run 一像素页面关闭2");

        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus closes the page at once; losing focus leaves it open.
        if (hasFocus) {
            Log.d(tag, "onWindowFocusChanged: 拥有焦点，关闭");
            finish();
        } else {
            Log.d(tag, "onWindowFocusChanged: 失去焦点 不作处理");
        }
    }


}

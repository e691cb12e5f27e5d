/*
 * Trampoline activity that shows nothing and finishes at once.
 */
package com.tallera.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallera.activity.ZLMainActivity;

/**
 * Opened by a tap on DfuService's notification. While the app runs, finishing brings its task, with
 * the upgrade screen on top, back to the front; otherwise the app's main screen opens.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTaskRoot is true when no other activity of the app sits beneath this one in its task,
        // so the main screen is started to fill the task.
        if (isTaskRoot()) {
            startActivity(new Intent(this, ZLMainActivity.class));
        }
        finish();
    }
}

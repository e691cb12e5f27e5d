/*
 * Broadcast receiver that opens or closes a one-pixel activity as the screen state changes.
 */
package com.tallera.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keep-alive: when the screen goes off it opens the one-pixel page; when the screen comes on or
 * the user unlocks, it tells that page to close.
 */
public class OnePixelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent onePixel = new Intent(context, OnePiexlActivity.class);
            onePixel.setAction("receiver_run");
            // Needed because a receiver's context is not an activity, and starting an activity
            // from it without NEW_TASK fails.
            onePixel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(onePixel);
        } else {
            // Every action other than screen-off lands here, so this receiver should be registered
            // only for the actions that ought to close the page.
            context.sendBroadcast(new Intent("finish"));
        }
    }
}

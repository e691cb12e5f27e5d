package com.tallera.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Concrete subclass supplying the notification target that DfuBaseService requires from
 * subclasses.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Activity opened when the DFU notification is tapped
        return NotificationActivity.class;
    }
}

/*
 * Process-wide string store in its own SharedPreferences file for per-band settings, reached
 * through getInstance.
 */
package com.tallera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-band settings: the last sleep sync time and the alarm clock.
 */
public class DeviceSharedPf {

    private static DeviceSharedPf instance;

    private final Context context;
    private final SharedPreferences sp;

    private DeviceSharedPf(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("device_shared_pf", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceSharedPf getInstance(Context context) {
        // Uses the application context to avoid holding an Activity, and replaces the instance
        // only when that context changes.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new DeviceSharedPf(app);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * Written asynchronously with apply; no timestamp is stored here, unlike DeviceHomeDataSp.
     */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}

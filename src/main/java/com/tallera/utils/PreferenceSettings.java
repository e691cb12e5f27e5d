/*
 * Holds one process-wide accessor over the "preference_settings" file, built from the application
 * context, with a long getter, a long setter and clear. getInstance rebuilds the accessor only
 * when it gets a different application context, so every caller shares one SharedPreferences.
 * Writes go through apply, so they reach disk asynchronously while reads see them at once.
 */
package com.tallera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Firmware update state: the ignored version and the download ids.
 */
public class PreferenceSettings {

    private static PreferenceSettings instance;

    private final Context context;
    private final SharedPreferences sp;

    private PreferenceSettings(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("preference_settings", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceSettings getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PreferenceSettings(app);
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}

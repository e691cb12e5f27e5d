/*
 * Process-wide store in one SharedPreferences file for the band's daily step, distance, calorie
 * and goal values, plus a timestamp of the last string save.
 */
package com.tallera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Today's step and sleep summary of the band, with the time it was last saved: data saved on an earlier day is
 * not shown as today's.
 */
public class DeviceHomeDataSp {

    /**
     * One shared instance, created lazily and bound to the application context.
     */
    private static DeviceHomeDataSp instance;

    private final Context context;
    private final SharedPreferences sp;

    private DeviceHomeDataSp(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("device_home_data", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceHomeDataSp getInstance(Context context) {
        // Uses the application context, so the singleton never holds on to an Activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The instance is rebuilt only when the context differs, which keeps getInstance cheap
        // after the first call.
        if (instance == null || instance.context != app) {
            instance = new DeviceHomeDataSp(app);
        }
        return instance;
    }

    /** When data was last saved (ms), 0 if never. */
    public long getLastSyncDate() {
        return sp.getLong("last_sync_date", 0L);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /** Stores value and marks now as the last save. */
    public void putString(String key, String value) {
        // Only putString writes last_sync_date; the numeric setters below leave the timestamp as
        // it is.
        sp.edit().putString(key, value).putLong("last_sync_date", System.currentTimeMillis()).apply();
    }

    /**
     * Writes asynchronously with apply and does not stamp last_sync_date.
     */
    public void setStep(int step) {
        sp.edit().putInt("step", step).apply();
    }

    public void setDistance(float distance) {
        sp.edit().putFloat("distance", distance).apply();
    }

    public void setCalories(int calories) {
        sp.edit().putInt("calories", calories).apply();
    }

    public void setStepGoal(int stepGoal) {
        sp.edit().putInt("step_goal", stepGoal).apply();
    }

    /**
     * Also removes last_sync_date, so getLastSyncDate returns 0 afterwards.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}

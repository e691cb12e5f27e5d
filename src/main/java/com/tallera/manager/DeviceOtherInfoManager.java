/*
 * Keeps the band settings in one process-wide object backed by the "device_other_info" preferences
 * file. getInstance builds it on the first call from the application context, so holding it never
 * pins an Activity. The constructor loads at once, so every field holds either a stored value or
 * load's default. Setters change memory only: until save() runs, other users of the instance see
 * the new values but the file does not, and calling load() discards them.
 */
package com.tallera.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The band settings that the device screens edit and LinkService sends to the band: long-sit
 * reminder, screen-on time, units, automatic heart rate, raise-to-wake and the lost alarm. Setters
 * change the shared instance; save() writes it to the preferences and load() reads it back.
 */
public class DeviceOtherInfoManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DeviceOtherInfoManager instance;
    private SharedPreferences prefs;

    private boolean longSitEnabled;
    // "H:mm", hours and minutes may be unpadded ("9:5")
    private String startTime;
    private String endTime;
    // minutes
    private int longSitTime;
    // seconds
    private int screenOnTime;
    private boolean inchUnit;
    private boolean autoHeartRate;
    private boolean palming;
    private boolean lostAlarmOn;

    private DeviceOtherInfoManager(Context context) {
        prefs = context.getSharedPreferences("device_other_info", Context.MODE_PRIVATE);
        load();
    }

    public static DeviceOtherInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceOtherInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Overwrites every field from the file, using the defaults shown for missing keys; on a fresh
     * install, for example, the long-sit window runs from 9:00 to 18:00 every 60 minutes, and the
     * screen stays on for 10 seconds.
     */
    public void load() {
        longSitEnabled = prefs.getBoolean("long_sit_enabled", false);
        startTime = prefs.getString("long_sit_start", "9:00");
        endTime = prefs.getString("long_sit_end", "18:00");
        longSitTime = prefs.getInt("long_sit_time", 60);
        screenOnTime = prefs.getInt("screen_on_time", 10);
        inchUnit = prefs.getBoolean("inch_unit", false);
        autoHeartRate = prefs.getBoolean("auto_heart_rate", false);
        palming = prefs.getBoolean("palming", false);
        lostAlarmOn = prefs.getBoolean("lost_alarm", false);
    }

    public void save() {
        // apply() updates the in-memory preference map at once and writes to disk in the
        // background, so a load() right after save() already reads the new values.
        prefs.edit()
                .putBoolean("long_sit_enabled", longSitEnabled)
                .putString("long_sit_start", startTime)
                .putString("long_sit_end", endTime)
                .putInt("long_sit_time", longSitTime)
                .putInt("screen_on_time", screenOnTime)
                .putBoolean("inch_unit", inchUnit)
                .putBoolean("auto_heart_rate", autoHeartRate)
                .putBoolean("palming", palming)
                .apply();
    }

    public boolean getLongSitEnabled() {
        return longSitEnabled;
    }

    public void setLongSitEnabled(boolean longSitEnabled) {
        this.longSitEnabled = longSitEnabled;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getLongSitTime() {
        return longSitTime;
    }

    public void setLongSitTime(int longSitTime) {
        // Stored as given, with no range check, so zero or a negative value is kept and saved as
        // it is.
        this.longSitTime = longSitTime;
    }

    public int getScreenOnTime() {
        return screenOnTime;
    }

    public void setScreenOnTime(int screenOnTime) {
        this.screenOnTime = screenOnTime;
    }

    public boolean isInchUnit() {
        return inchUnit;
    }

    public void setInchUnit(boolean inchUnit) {
        this.inchUnit = inchUnit;
    }

    public boolean isAutoHeartRate() {
        return autoHeartRate;
    }

    public void setAutoHeartRate(boolean autoHeartRate) {
        this.autoHeartRate = autoHeartRate;
    }

    public boolean isPalming() {
        return palming;
    }

    public void setPalming(boolean palming) {
        this.palming = palming;
    }

    /** No screen sets it; it stays off unless the preference holds it. */
    public boolean isLostAlarmOn() {
        return lostAlarmOn;
    }
}

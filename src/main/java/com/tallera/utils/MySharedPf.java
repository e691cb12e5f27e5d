/*
 * Wraps one private SharedPreferences file, "my_shared_pf", behind a single shared instance and
 * exposes a typed getter and setter for each setting. Every named accessor goes through the
 * generic getString, getInt, getBoolean and their put counterparts, so a key's default lives only
 * in its getter, and profile, goal, band and weather values all share one file. Writes use apply,
 * so they reach disk asynchronously but reads see them at once. clear empties every key, including
 * the first-run flag.
 */
package com.tallera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the profile, goals, units, the band's firmware and support flags, the weather and the
 * first-run flag. Each value has one key, whichever screen writes or reads it.
 */
public class MySharedPf {

    /**
     * The one shared accessor; getInstance replaces it when it is handed a different application
     * context.
     */
    private static MySharedPf instance;

    /**
     * Only getInstance reads this field, to tell whether the cached instance was built from the
     * same context.
     */
    private final Context context;
    private final SharedPreferences sp;

    private MySharedPf(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("my_shared_pf", Context.MODE_PRIVATE);
    }

    public static synchronized MySharedPf getInstance(Context context) {
        // Prefers the application context so the singleton never holds an activity, and falls back
        // to the given context when there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The comparison is by identity, so a different context object makes a fresh instance over
        // the same file.
        if (instance == null || instance.context != app) {
            instance = new MySharedPf(app);
        }
        return instance;
    }

    /** The stored string, or null when there is none. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /** Stores value; null removes the key. */
    public void putString(String key, String value) {
        // Removing the key rather than storing null means getString(key) then returns null and
        // getString(key, def) returns def.
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Empties the whole file, so every getter falls back to its default; for example, isFirstRun
     * becomes true again.
     */
    public void clear() {
        sp.edit().clear().apply();
    }

    // 首次运行：引导页写入，启动页读取
    public boolean isFirstRun() {
        return getBoolean("isfirstrun", true);
    }

    public void setFirstRun(boolean firstRun) {
        putBoolean("isfirstrun", firstRun);
    }

    // 个人信息
    public int getBirthYear() {
        // 1990 until the profile stores a year.
        return getInt("birth_year", 1990);
    }

    public void setBirthYear(int year) {
        putInt("birth_year", year);
    }

    /** The localized male/female string; "" until the profile is saved. */
    public String getSex() {
        return getString("sex", "");
    }

    public void setSex(String sex) {
        putString("sex", sex);
    }

    /** cm, or feet'inches" in imperial units. */
    public String getHeight() {
        // The getter never looks at the unit flag, so the default "160" comes back whatever
        // isImperialUnit says.
        return getString("height", "160");
    }

    public void setHeight(String height) {
        putString("height", height);
    }

    /** kg, or lb in imperial units. */
    public String getWeight() {
        // Like the height, the default "50" ignores the unit flag.
        return getString("weight", "50");
    }

    public void setWeight(String weight) {
        putString("weight", weight);
    }

    public String getUserName() {
        return getString("user_name", "");
    }

    public void setUserName(String name) {
        putString("user_name", name);
    }

    // 目标
    public int getStepGoal() {
        // 10000 steps until a goal is saved.
        return getInt("step_goal", 10000);
    }

    public void setStepGoal(int steps) {
        putInt("step_goal", steps);
    }

    public int getSleepTargetHours() {
        return getInt("sleep_target_hours", 8);
    }

    public void setSleepTargetHours(int hours) {
        putInt("sleep_target_hours", hours);
    }

    // Exercise targets by sport mode; nothing sets them yet, so these are the defaults.
    public int getDistanceKm() {
        return getInt("distance_target_km", 5);
    }

    public int getCalorieTarget() {
        return getInt("calorie_target", 300);
    }

    public int getDurationHours() {
        return getInt("duration_target_hours", 10);
    }

    public int getCountTarget() {
        return getInt("count_target", 20);
    }

    // 单位：英制（英里、磅、英尺）
    public boolean isImperialUnit() {
        // Reads the "inch_unit" key that setInchUnit writes; the default false means metric units.
        return getBoolean("inch_unit", false);
    }

    public void setInchUnit(boolean inch) {
        putBoolean("inch_unit", inch);
    }

    // 手环上报的设置和状态
    public void setUnitFlag(Boolean flag) {
        putBoolean("unit_flag", flag);
    }

    public void setTimeFlag(Boolean flag) {
        putBoolean("time_flag", flag);
    }

    public void setDeviceType(String type) {
        putString("device_type", type);
    }

    public void setDeviceBound(boolean bound) {
        putBoolean("device_bound", bound);
    }

    public void setDeviceConnected(boolean connected) {
        putBoolean("device_connected", connected);
    }

    /** Firmware code in digits, e.g. "105"; null until the band reported it. */
    public String getFirmwareCode() {
        // Uses the one-argument getString, so a missing value is null rather than an empty string.
        return getString("firmware_code");
    }

    public void setFirmwareCode(String code) {
        putString("firmware_code", code);
    }

    /** Hardware version, 4 lower-case hex chars; the first two are the major. Null until reported. */
    public String getFirmwareVersion() {
        // For example, "0a1f" has the major "0a".
        return getString("firmware_version");
    }

    public void setFirmwareVersion(String version) {
        putString("firmware_version", version);
    }

    public void setVersionSw(String sw) {
        putString("version_sw", sw);
    }

    /** "00" means GB2312 for the texts sent to the band. */
    public String getCharsetType() {
        return getString("charset_type", "00");
    }

    public boolean isDialSupported() {
        return getBoolean("dial_supported", false);
    }

    public void setDialSupported(boolean supported) {
        putBoolean("dial_supported", supported);
    }

    public boolean isWeatherEnabled() {
        return getBoolean("weather_enabled", false);
    }

    public void setWeatherEnabled(boolean enabled) {
        putBoolean("weather_enabled", enabled);
    }

    public boolean isSportSupported() {
        return getBoolean("sport_supported", false);
    }

    public void setSportSupported(boolean supported) {
        putBoolean("sport_supported", supported);
    }

    public boolean isBloodEnabled() {
        // Blood, HRV and heart default to true, while dial, weather and sport default to false, so
        // a band that has reported nothing counts as supporting the three measurements.
        return getBoolean("blood_enabled", true);
    }

    public boolean isHrvEnabled() {
        return getBoolean("hrv_enabled", true);
    }

    public boolean readHeartSupport() {
        return getBoolean("heart_enabled", true);
    }

    // 天气（摄氏度）
    public String getWeatherCode() {
        return getString("weather_code");
    }

    /**
     * saveCondCode and getWeatherCode are paired only by the shared key "weather_code"; the max,
     * min and UV pairs work the same way.
     */
    public void saveCondCode(String code) {
        putString("weather_code", code);
    }

    public String getMaxTemperature() {
        return getString("weather_max");
    }

    public void saveMaxTemp(String max) {
        putString("weather_max", max);
    }

    public String getMinTemperature() {
        return getString("weather_min");
    }

    public void saveMinTemp(String min) {
        putString("weather_min", min);
    }

    public String getWeatherUv() {
        return getString("weather_uv");
    }

    public void saveUvIndex(String uv) {
        putString("weather_uv", uv);
    }

    public void savePressure(String pressure) {
        putString("weather_pressure", pressure);
    }

    public void saveAltitude(String altitude) {
        putString("altitude", altitude);
    }

    /**
     * No setter in this class writes area, temperature or AQI, so each returns null until some
     * other code stores it.
     */
    public String getWeatherArea() {
        return getString("weather_area");
    }

    public String getWeatherTmp() {
        return getString("weather_tmp");
    }

    public String getWeatherAqi() {
        return getString("weather_aqi");
    }
}

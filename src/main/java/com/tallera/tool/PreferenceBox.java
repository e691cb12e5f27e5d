/*
 * Saves ints and strings into one private SharedPreferences file through the application context.
 */
package com.tallera.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallera.app.MyApplication;

public class PreferenceBox {

    private static SharedPreferences prefs() {
        // Looked up on every call instead of cached; Android returns the same SharedPreferences
        // object for the same name.
        return MyApplication.getAppContext().getSharedPreferences("preference_box", Context.MODE_PRIVATE);
    }

    public static void save(String key, int value) {
        // apply writes to disk in the background, so a value read back right away comes from
        // memory.
        prefs().edit().putInt(key, value).apply();
    }

    public static void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

/*
 * Keeps one accessor over the "sleep_shared_pf" file, obtained through getInstance in the same way
 * as the other settings classes. Its only operation is clear, which empties the whole file with an
 * asynchronous apply, so later reads find no keys.
 */
package com.tallera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sleep settings file; the reset of the app clears it.
 */
public class SleepSharedPf {

    private static SleepSharedPf instance;

    private final Context context;
    private final SharedPreferences sp;

    private SleepSharedPf(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("sleep_shared_pf", Context.MODE_PRIVATE);
    }

    public static synchronized SleepSharedPf getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SleepSharedPf(app);
        }
        return instance;
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}

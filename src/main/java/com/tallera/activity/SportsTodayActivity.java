/*
 * Zeroes today's per-minute arrays held by the application's SportsMainActivity.
 */
package com.tallera.activity;

import com.tallera.app.MyApplication;

import java.util.Arrays;

/**
 * In the older version, the screen of today's figures. What the other screens reach through
 * MyApplication.todayActivity is kept: clearing today's per-minute values after a factory reset.
 */
public class SportsTodayActivity {
    public void clearTodayData() {
        // Fills the shared arrays in place, so every holder of them sees zeros; a null
        // mainActivity throws here.
        SportsMainActivity main = MyApplication.getInstance().mainActivity;
        Arrays.fill(main.aactive, 0);
        Arrays.fill(main.astep, 0);
    }
}

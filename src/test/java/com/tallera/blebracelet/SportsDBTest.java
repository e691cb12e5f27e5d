/*
 * Checks that the sportsDB store keeps one row per date: a second step update for the same date
 * replaces the first, and the sleep update for that date is read back with its two clock times
 * formatted as HH:mm.
 */
package com.tallera.blebracelet;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SportsDBTest {

    @Test
    public void aDaysStepsAndSleepShareOneRow() throws Exception {
        sportsDB db = new sportsDB(RuntimeEnvironment.getApplication());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        db.UpdateDB(1200, 800, 60, 1500, day.parse("2026-12-14"), 30);
        // Same date as the update above, so get_data still returns 1 row, carrying 5400 steps and
        // 95 active minutes rather than 1200 and 30.
        db.UpdateDB(5400, 3900, 210, 1500, day.parse("2026-12-14"), 95);
        db.UpdateSleepData(day.parse("2026-12-14"), 20, 180, 120, 60, 15, 2, time.parse("07:10"), time.parse("23:05"));

        List<acceData> steps = new ArrayList<>();
        assertEquals(1, db.get_data(steps));
        assertEquals("2026-12-14", steps.get(0).strDate);
        assertEquals(5400, steps.get(0).step);
        assertEquals(95, steps.get(0).activetime);

        List<sleepData> sleep = new ArrayList<>();
        assertEquals(1, db.get_sleep_data(sleep));
        assertEquals(120, sleep.get(0).deep_time);
        assertEquals("07:10", sleep.get(0).strTotal_time);
        assertEquals("23:05", sleep.get(0).strStart_time);
    }
}

/*
 * Drives LinkService against BandStandIn, a band that answers the service's commands from data
 * each test loads into it, and checks what the sync stored through the same managers the screens
 * use. Each test binds the band by name, address and factory in preferences, starts the service,
 * then lets the main looper run for simulated seconds so the connection, the sync and its timeouts
 * happen. The band records every command it receives as a hex string in written, which is how the
 * tests see which sync steps ran and what settings were sent.
 */
package com.tallera.blue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.app.MyApplication;
import com.tallera.band.BandStandIn;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.SportData;
import com.tallera.entry.TenData;
import com.tallera.eventbus.StepChangeNotify;
import com.tallera.manager.DeviceOtherInfoManager;
import com.tallera.manager.HomeDataManager;
import com.tallera.manager.SleepStatisticManage;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A bound band connects, LinkService syncs it, and what it held comes back from the
 * managers that the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkServiceSyncTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Date key of today as TimeUtil formats it; the band's day, night and ten-minute data are all
     * filed under it.
     */
    private final String today = TimeUtil.getTodayDate();
    private BandStandIn band;
    private ServiceController<LinkService> service;

    @Before
    public void setUp() {
        // The store outlives one test's application.
        SqlHelper.clearData();
        // The day totals are steps, distance, calories and the minimum and maximum heart rate,
        // asserted back as 8000, 5600, 320, 58 and 131.
        band = BandStandIn.install().day(today, 8000, 5600, 320, 58, 131);
        MySharedPf prefs = MySharedPf.getInstance(app);
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
    }

    @After
    public void tearDown() {
        // Every test starts the service through startAndIdle, so service is set by the time this
        // runs.
        service.destroy();
    }

    /** LinkService starts, finds the bound band, and the time sync before "connected" runs out. */
    private void startAndIdle(int seconds) {
        service = Robolectric.buildService(LinkService.class).create();
        idle(seconds);
    }

    private void holdNight() {
        // From 23:00: 30 light, 90 deep, 10 awake and 200 light minutes, so 330 minutes in all,
        // 230 of them light, ending at 23:00 plus 5 h 30 min = 04:30.
        band.night(today, 23, 0, BandStandIn.LIGHT, 30, BandStandIn.DEEP, 90, BandStandIn.AWAKE, 10, BandStandIn.LIGHT, 200);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void syncStoresWhatTheBandHeld() {
        Calendar now = Calendar.getInstance();
        // Index of the current ten-minute slot of the day: at 14:37, (14 * 60 + 37) / 10 = 87, and
        // the stored record's moment is 87 * 10 = 870.
        int slot = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 10;
        // The 5th: a one-digit day, as the workout's date key must be padded to be found again.
        String workoutDay = today.substring(0, 8) + "05";
        holdNight();
        band.tenMinutes(slot, 72, 120, 118, 76)
                .workout(workoutDay + " 07:30", 0, 3000, 2100, 150, 1800, 22.5, 113.875, 22.625, 113.75);

        startAndIdle(5);

        HomeDataManager home = HomeDataManager.getInstance(app);
        SportData day = home.getSportDataForDay(today);
        assertEquals(8000, day.getStep());
        assertEquals(5600, day.getDistance());
        assertEquals(320, day.getCalories());
        assertEquals(58, day.getMinHeart());
        assertEquals(131, day.getMaxHeart());
        TenData record = null;
        // Keeps the last record whose moment matches the slot; if none matches, record stays null
        // and the next line throws.
        for (TenData t : (List<TenData>) home.getTenDataForDay(today)) {
            record = t.moment == slot * 10 ? t : record;
        }
        assertEquals(72, record.getHeart());
        assertEquals(120, record.getStep());
        assertEquals(118, record.sbp);
        assertEquals(76, record.getDbp());

        SleepModel night = SleepStatisticManage.getInstance(app).getSleepModel(today);
        assertEquals(330, night.getTotalTime());
        assertEquals(90, night.getDeepTime());
        assertEquals(230, night.getLightTime());
        assertEquals(10, night.getSoberTime());
        assertEquals("23:00", night.getStartSleep());
        assertEquals("04:30", night.getEndSleep());
        // One entry per night segment in band order: light 1, deep 0, awake 2, light 1.
        assertArrayEquals(new int[]{1, 0, 2, 1}, night.getSleepStatusArray());

        List<ExerciseData> workouts = home.getExerciseForYear(workoutDay);
        assertEquals(1, workouts.size());
        ExerciseData workout = workouts.get(0);
        assertEquals(workoutDay + " 07:30", workout.getDate());
        assertEquals(3000, workout.getStep());
        assertEquals(2100, workout.getDistance(), 0);
        assertEquals(150, workout.getCalories());
        assertEquals(1800, workout.getDuration());
        assertTrue(workout.getLatLngs(), workout.getLatLngs().contains("113.875") && workout.getLatLngs().contains("22.625"));

        // The sync ran to its end: the settings were pushed after it.
        assertFalse(MyApplication.isEnabled);
        // Each entry is the hex code of a command the band received; all five must be present.
        assertTrue(band.written.containsAll(java.util.Arrays.asList("17", "36", "39", "1A", "4D")));
    }

    @Test
    public void linkDroppedMidSyncKeepsWhatArrivedAndEndsTheSync() {
        holdNight();
        // The band drops the link when it receives 1A, so the sync stops partway: the day totals
        // have already arrived and are kept, the night has not.
        band.dropLinkOn("1A");

        startAndIdle(5);

        assertFalse(MyApplication.isBound);
        assertEquals(8000, HomeDataManager.getInstance(app).getSportDataForDay(today).getStep());
        SleepModel night = SleepStatisticManage.getInstance(app).getSleepModel(today);
        assertTrue(night == null || night.getTotalTime() == 0);
        // Five seconds after the drop the sync is still counted as running.
        assertTrue(MyApplication.isEnabled);
        // The band stays away; the interrupted sync ends as timed out.
        idle(61);
        assertFalse(MyApplication.isEnabled);
    }

    /** The band holds no night: its empty sleep detail must not read as a connect timeout. */
    @Test
    public void emptyNightAndMalformedPacketLeaveTheLinkUp() {
        startAndIdle(5);
        assertTrue(MyApplication.isBound);
        // A 0x36 packet only two bytes long, far shorter than a full day packet; the link must
        // stay up after it.
        band.notifyMain(new byte[]{0x36, 0x10});
        idle(1);

        EventBus.getDefault().post(new StepChangeNotify.SyncData());
        idle(5);

        assertFalse(MyApplication.isEnabled);
        // One 36 from the first sync and one from the sync posted here.
        assertEquals(2, java.util.Collections.frequency(band.written, "36"));
    }

    /** A long-sit setting changed between syncs goes to the band after the next one. */
    @Test
    public void changedSettingReachesTheBandAfterASync() {
        startAndIdle(5);
        DeviceOtherInfoManager settings = DeviceOtherInfoManager.getInstance(app);
        settings.setLongSitEnabled(true);
        settings.setLongSitTime(180);
        settings.setStartTime("8:30");
        settings.setEndTime("20:15");
        settings.save();

        EventBus.getDefault().post(new StepChangeNotify.SyncData());
        idle(5);

        // 1E, on with the 180-minute code 04, from 08:30 to 20:15
        assertTrue(band.written.toString(), band.written.contains("1E04081E140F"));
    }
}

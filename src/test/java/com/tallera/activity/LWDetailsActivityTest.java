/*
 * Stores one sync's steps, heart, sleep, blood pressure and HRV records, opens each detail screen,
 * and reads the values and titles that its day, week and month pages show. storeTheSync rebuilds
 * the store before each test. page moves a pager to a position and returns the fragment there, and
 * nextPeriod taps the title's right button to go from day to week to month. Each expected string
 * is a stored number traced through the screen's arithmetic.
 */
package com.tallera.activity;

import static com.tallera.fragment.MainFragmentTest.idle;
import static com.tallera.fragment.MainFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tallera.ProductList.mydb.HrvData;
import com.tallera.ProductList.mydb.HrvDataDao;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.entry.SportData;
import com.tallera.entry.TenData;
import com.tallera.fragment.LWMainHrvFragment;
import com.tallera.fragment.MainFragment;
import com.tallera.fragment.MainFragmentTest;
import com.tallera.utils.DateUtils;
import com.tallera.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Each detail screen on the days a sync stored: today, a day of the previous week and the same day
 * of the previous month.
 */
@RunWith(RobolectricTestRunner.class)
public class LWDetailsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String account = MyApplication.userAccount;
    private final String today = TimeUtil.getTodayDate();
    private final String weekBack = DateUtils.getDateByDayOffset(new Date(), -7);
    /**
     * Compared by its yyyy-MM prefix below: when the week-back day shares that month, the month
     * page averages two stored days instead of holding one, which picks between the alternatives
     * asserted in the tests.
     */
    private final String monthBack = DateUtils.getDateByMonthOffset(new Date(), -1);
    // whether the day of the previous week also falls in the previous month
    private final boolean bothInMonth = weekBack.startsWith(monthBack.substring(0, 7));

    @Before
    public void storeTheSync() {
        // Clears the shared store so that values left by other tests don't enter the averages.
        SqlHelper.clearData();
        sport(today, 4200, 0, 0);
        sport(weekBack, 8200, 55, 130);
        sport(monthBack, 6000, 60, 140);
        TenData tenData = new TenData();
        tenData.setAccount(account);
        tenData.setDate(today);
        tenData.setMoment(480);
        tenData.setHeart(72);
        tenData.setSbp(128);
        tenData.setDbp(79);
        SqlHelper.getInstance().saveTenDataList(Collections.singletonList(tenData));
        // Sleep totals are in minutes, and the pages show the deep part, total / 3. So 450 gives
        // 150 = 2h30m, 400 gives 133 = 2h13m, and 420 gives 140 = 2h20m.
        sleep(today, 450);
        sleep(weekBack, 400);
        sleep(monthBack, 420);
        HrvDataDao hrvDao = new HrvDataDao(context);
        // The HRV table is emptied row by row, so only the two records below exist.
        for (HrvData old : hrvDao.getDataAll()) {
            hrvDao.deleteData(old);
        }
        // Two records: 2026-06-01 at hour 8 and 2026-06-02 at hour 21, each with rmssd equal to
        // its hour, so a page's value tells which day it shows.
        for (int hour : new int[]{8, 21}) {
            Hrv_data hrv = new Hrv_data();
            hrv.year = 2026;
            hrv.month = 6;
            hrv.day = hour == 8 ? 1 : 2;
            hrv.hour = hour;
            hrv.rmssd = hour;
            hrv.hrv_wave_len = 1;
            hrvDao.addData(new HrvData(hrv.getTime(), hrv));
        }
    }

    private SportData sport(String date, int step, int minHeart, int maxHeart) {
        // Reads the day's record from the store and overwrites its fields before saving it back.
        SportData sportData = SqlHelper.getInstance().getSportData(account, date);
        sportData.setAccount(account);
        sportData.setDate(date);
        sportData.step = step;
        // Distance is three quarters of the steps in integer arithmetic. 4200 steps give 3150,
        // shown as 3.15, and 8200 give 6150, shown as 6.15.
        sportData.distance = step * 3 / 4;
        sportData.calories = 180;
        sportData.minHeart = minHeart;
        sportData.maxHeart = maxHeart;
        sportData.currentHeart = maxHeart - 40;
        SqlHelper.getInstance().saveSport(sportData);
        return sportData;
    }

    private void sleep(String date, int total) {
        SleepModel sleepModel = SqlHelper.getInstance().getSleepModel(account, date);
        sleepModel.account = account;
        sleepModel.date = date;
        sleepModel.totalTime = total;
        sleepModel.deepTime = total / 3;
        sleepModel.lightTime = total - total / 3;
        SqlHelper.getInstance().saveSleep(account, sleepModel);
    }

    private static String title(FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.titleText)).getText().toString();
    }

    /** The page shown at position of the pager in the period fragment tagged tag (null: the activity's). */
    private static Fragment page(FragmentActivity activity, String tag, int position) {
        View root = tag == null ? activity.getWindow().getDecorView() : activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ViewPager pager = root.findViewById(R.id.vp_day_statistica);
        pager.setCurrentItem(position);
        // Lets queued main-looper work run so the pager has switched to the position before the
        // page is fetched.
        idle();
        // instantiateItem hands back the fragment the adapter holds at that position, so its views
        // can be read.
        return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }

    private static void nextPeriod(FragmentActivity activity) {
        activity.findViewById(R.id.titleRight).performClick();
        idle();
    }

    private static String weekTitle(int offset) {
        List<String> week = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new Date(), offset));
        // The title drops the yyyy- prefix from the week's first and last dates; a week of
        // 2026-06-01 to 2026-06-07 gives 06-01~06-07.
        return week.get(0).substring(5) + "~" + week.get(6).substring(5);
    }

    @Test
    public void stepsDayThenEarlierWeekAndMonth() {
        FragmentActivity activity = Robolectric.setupActivity(LWStepsDetailsActivity.class);
        idle();
        // Position 999 is today's page of the day pager; after each period switch, 998 is one
        // period back.
        Fragment day = page(activity, "today_fragment", 999);
        assertEquals("4200", text(day, R.id.tv_today_three));
        assertEquals("3.15", text(day, R.id.tv_today_one));
        nextPeriod(activity);
        Fragment week = page(activity, "week_fragment", 998);
        assertEquals("8200", text(week, R.id.tv_today_three));
        assertEquals("6.15", text(week, R.id.tv_today_one));
        assertEquals(weekTitle(-1), title(activity));
        nextPeriod(activity);
        // With both earlier days in the previous month, the month page shows their average, (8200
        // + 6000) / 2 = 7100; otherwise it shows the 6000 alone.
        assertEquals(bothInMonth ? "7100" : "6000", text(page(activity, "month_fragment", 998), R.id.tv_today_three));
        assertEquals(monthBack.substring(0, 7), title(activity));
    }

    @Test
    public void heartDayThenEarlierWeekAndMonth() {
        // the home card keeps today's extremes for the day page
        MainFragmentTest.startHome();
        FragmentActivity activity = Robolectric.setupActivity(LWHeartDetailsActivity.class);
        idle();
        // The day page shows 72, the heart rate of today's TenData record, and not the sport row,
        // whose extremes are zero.
        assertEquals("72", text(page(activity, "today_fragment", 999), R.id.tv_today_one));
        nextPeriod(activity);
        Fragment week = page(activity, "week_fragment", 998);
        // The week page shows the previous week's minimum 55 and maximum 130.
        assertEquals("55", text(week, R.id.tv_today_one));
        assertEquals("130", text(week, R.id.tv_today_three));
        nextPeriod(activity);
        // The month minimum is 55 when the week-back day shares the month with the 60, and 60
        // alone otherwise.
        assertEquals(bothInMonth ? "55" : "60", text(page(activity, "month_fragment", 998), R.id.tv_today_one));
    }

    @Test
    public void sleepDayThenEarlierWeekAndMonth() {
        FragmentActivity activity = Robolectric.setupActivity(LWSleepDetailsActivity.class);
        idle();
        assertEquals("2h30m", text(page(activity, "today_fragment", 999), R.id.tv_today_three));
        nextPeriod(activity);
        assertEquals("2h13m", text(page(activity, "week_fragment", 998), R.id.tv_today_three));
        assertEquals(weekTitle(-1), title(activity));
        nextPeriod(activity);
        // Month deep sleep is averaged over the stored days: (133 + 140) / 2 = 136, which is
        // 2h16m, or 140 alone, which is 2h20m.
        assertEquals(bothInMonth ? "2h16m" : "2h20m", text(page(activity, "month_fragment", 998), R.id.tv_today_three));
    }

    @Test
    public void hrvPagesGoFromTheNewestRecordBack() {
        MainFragment main = MainFragmentTest.startHome();
        FragmentActivity host = main.getActivity();
        // The chart button on the home page's HRV card starts the detail screen; the test takes
        // that intent from the host and builds the screen with it.
        for (Fragment card : main.getChildFragmentManager().getFragments()) {
            if (card instanceof LWMainHrvFragment) {
                card.getView().findViewById(R.id.btn_chart).performClick();
            }
        }
        FragmentActivity activity = Robolectric.buildActivity(LWHrvDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // The screen opens on the newest record's day, 2026-06-02, at page 1, where rmssd 21 shows
        // as 21.0.
        assertEquals("2026-06-02", title(activity));
        assertEquals("21.0", text(page(activity, "today_fragment", 1), R.id.tv_today_one));
        // a record that a sync stores while the screen is shown
        Hrv_data hrv = new Hrv_data();
        hrv.year = 2026;
        hrv.month = 6;
        hrv.day = 3;
        hrv.hrv_wave_len = 1;
        // Stored for 2026-06-03 after the screen opened. The asserts then check that page 0 still
        // shows the 1st's 8.0 and that the title follows to 2026-06-01.
        new HrvDataDao(context).addData(new HrvData(hrv.getTime(), hrv));
        assertEquals("8.0", text(page(activity, "today_fragment", 0), R.id.tv_today_one));
        assertEquals("2026-06-01", title(activity));
    }

    @Test
    public void bloodPressureOfTheDay() {
        FragmentActivity activity = Robolectric.setupActivity(LWBloodDetailsActivity.class);
        idle();
        Fragment day = page(activity, null, 999);
        // Both values come from today's TenData record, sbp 128 and dbp 79, with the unit
        // appended.
        assertEquals("128mmHg", text(day, R.id.tv_today_one));
        assertEquals("79mmHg", text(day, R.id.tv_today_two));
    }
    @Test
    public void pagesComeBackWhenTheScreenIsRotated() {
        // Each screen goes to its month page through two period switches and is then recreated, as
        // a rotation does. The loop asserts nothing, so it fails only if a recreation throws.
        for (Class<? extends FragmentActivity> screen : Arrays.asList(LWStepsDetailsActivity.class,
                LWSleepDetailsActivity.class, LWHeartDetailsActivity.class)) {
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup();
            idle();
            nextPeriod(controller.get());
            nextPeriod(controller.get());
            controller.recreate();
            idle();
        }
        ActivityController<LWStepsDetailsActivity> steps = Robolectric.buildActivity(LWStepsDetailsActivity.class).setup();
        steps.recreate();
        idle();
        // A recreated steps screen still finds today's 4200 on day page 999.
        assertEquals("4200", text(page(steps.get(), "today_fragment", 999), R.id.tv_today_three));
        for (Class<? extends FragmentActivity> screen : Arrays.asList(LWHrvDetailsActivity.class, LWBloodDetailsActivity.class)) {
            Robolectric.buildActivity(screen).setup().recreate();
            idle();
        }
    }
}

/*
 * Writes sport, ten-minute heart, sleep, workout, route and lap records through SqlHelper, then
 * reads them back through HomeDataManager and SleepStatisticManage by day, week and month. Each
 * record is first fetched by account and date, then filled and saved, so a second save of the same
 * day replaces that day's values rather than adding a row. Days with nothing stored must read back
 * as null or as an empty list.
 */
package com.tallera.ProductNeed.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.app.MyApplication;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.Lats;
import com.tallera.entry.SingleCircleData;
import com.tallera.entry.SportData;
import com.tallera.entry.TenData;
import com.tallera.manager.HomeDataManager;
import com.tallera.manager.SleepStatisticManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Records written the way DataProcessing writes them during a sync, read back by the queries of
 * the screens that show them.
 */
@RunWith(RobolectricTestRunner.class)
public class SqlHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every record in these tests is keyed by this account together with a date string.
     */
    private final String account = MyApplication.userAccount;

    @Test
    public void aDaysSportIsReadByDayWeekAndMonth() {
        for (String date : new String[]{"2026-03-10", "2026-03-16"}) {
            // The returned object is used at once, so SqlHelper.getSportData must hand back an
            // empty record for a day with no data. By contrast, HomeDataManager.getSportDataForDay
            // returns null for such a day, as the empty-day assertion shows.
            SportData sportData = SqlHelper.getInstance().getSportData(account, date);
            sportData.setAccount(account);
            sportData.setDate(date);
            sportData.setStep(4200);
            SqlHelper.getInstance().saveSport(sportData);
        }
        // a later packet of the same day updates the day's record
        SportData sportData = SqlHelper.getInstance().getSportData(account, "2026-03-10");
        sportData.setStep(5400);
        SqlHelper.getInstance().saveSport(sportData);
        List<TenData> tenDataList = new ArrayList<>();
        // Moments are stored as 610 then 600, with heart = moment / 10 (61 and 60); the day query
        // returns heart 60 first, so it orders by moment ascending.
        for (int moment : new int[]{610, 600}) {
            TenData tenData = new TenData();
            tenData.setDate("2026-03-10");
            tenData.setAccount(account);
            tenData.setMoment(moment);
            tenData.setHeart(moment / 10);
            tenDataList.add(tenData);
        }
        SqlHelper.getInstance().saveTenDataList(tenDataList);

        HomeDataManager manager = HomeDataManager.getInstance(context);
        assertEquals(5400, manager.getSportDataForDay("2026-03-10").getStep());
        // The week from 2026-03-09 runs to 03-15, so it holds 03-10 but not 03-16, giving 1; the
        // month from 03-01 holds both, giving 2.
        assertEquals(1, manager.getSportDataForWeek("2026-03-09").size());
        assertEquals(2, manager.getSportDataForMonth("2026-03-01").size());
        List<TenData> day = manager.getTenDataForDay("2026-03-10");
        assertEquals(2, day.size());
        assertEquals(60, day.get(0).getHeart());
        // an empty day
        assertNull(manager.getSportDataForDay("2026-03-11"));
        assertTrue(manager.getTenDataForDay("2026-03-11").isEmpty());
    }

    @Test
    public void aNightsSleepIsReadByDayWeekAndMonth() {
        SleepModel sleepModel = SqlHelper.getInstance().getSleepModel(account, "2026-04-12");
        sleepModel.account = account;
        // The three segments have durations 60, 300 and 120, which sum to totalTime 480, as do
        // deepTime 300, lightTime 60 and soberTime 120.
        sleepModel.duraionTimeArray = new int[]{60, 300, 120};
        sleepModel.sleepStatusArray = new int[]{1, 0, 2};
        sleepModel.timePointArray = new int[]{0, 300, 420};
        sleepModel.deepTime = 300;
        sleepModel.lightTime = 60;
        sleepModel.soberTime = 120;
        sleepModel.totalTime = 480;
        sleepModel.date = "2026-04-12";
        SqlHelper.getInstance().saveSleep(account, sleepModel);

        SleepStatisticManage manage = SleepStatisticManage.getInstance(context);
        SleepModel night = manage.getSleepModel("2026-04-12");
        assertEquals(480, night.getTotalTime());
        assertArrayEquals(new int[]{1, 0, 2}, night.getSleepStatusArray());
        // The week from 2026-04-06 runs to 04-12, so this night is included.
        assertEquals(1, manage.getWeekSleepModels("2026-04-06", 0).size());
        assertEquals(1, manage.getMonthSleepModels("2026-04-01", 0).size());
        assertNull(manage.getSleepModel("2026-04-13"));

        // the sleep card's path through SleepModelImpl
        manage.saveSleepModel(night);
        manage.saveSleepTargets(manage.getSoberSleepSeries());
        manage.refreshData();
        manage.syncData();
        assertEquals(480, manage.getSleepGoal());
        assertEquals(120, manage.getSoberTime());
        // 23:00 to 07:00 spans 480 minutes, the same as the stored totalTime and the goal asserted
        // above.
        assertEquals("23:00", manage.getDateText());
        assertEquals("07:00", manage.getTimeText());
    }

    @Test
    public void aWorkoutWithItsRouteIsReadByDayWeekAndMonth() {
        String date = "2026-05-14 07:30";
        // Unlike getSportData, getExerciseData returns null when no workout exists at this
        // date-time.
        assertNull(SqlHelper.getInstance().getExerciseData(account, date));
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setAccount(account);
        exerciseData.setDate(date);
        exerciseData.setType(1);
        exerciseData.setDistance(3000);
        exerciseData.setCalories(210);
        SqlHelper.getInstance().saveExercise(exerciseData);
        // the route arrives after the totals
        exerciseData = SqlHelper.getInstance().getExerciseData(account, date);
        // The route is stored as a JSON array of Lats. The second point's latitude reads back as
        // 22.51, the constructor's second argument, so Lats takes longitude first.
        exerciseData.setLatLngs(new Gson().toJson(Arrays.asList(new Lats(113.9f, 22.5f), new Lats(113.91f, 22.51f))));
        SqlHelper.getInstance().saveExercise(exerciseData);
        SingleCircleData lap = new SingleCircleData();
        lap.account = account;
        lap.date = date;
        lap.number = 1;
        lap.distance = 1000;
        SqlHelper.getInstance().saveCircleList(Collections.singletonList(lap));

        HomeDataManager manager = HomeDataManager.getInstance(context);
        // Given a day, getExerciseForYear returns that day's workouts: one on 05-14 here, and none
        // on 05-15 below.
        List<ExerciseData> day = manager.getExerciseForYear("2026-05-14");
        assertEquals(1, day.size());
        assertEquals(3000f, day.get(0).getDistance(), 0f);
        List<Lats> route = new Gson().fromJson(day.get(0).getLatLngs(), new TypeToken<List<Lats>>() {
        }.getType());
        assertEquals(22.51f, route.get(1).getLatitude(), 0f);
        // The week from 05-08 runs to 05-14 and includes the workout; the week from 05-07 ends on
        // 05-13, so it is empty.
        assertEquals(1, manager.getExerciseForWeek("2026-05-08").size());
        assertEquals(0, manager.getExerciseForWeek("2026-05-07").size());
        assertEquals(1, manager.getExerciseForMonth("2026-05-01").size());
        // Laps are looked up by the workout's full date-time string, the same key the workout
        // uses.
        assertEquals(1000, SqlHelper.getInstance().querySingleCircleData(account, date).get(0).getDistance());
        assertTrue(manager.getExerciseForYear("2026-05-15").isEmpty());
    }
}

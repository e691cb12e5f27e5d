/*
 * Tests, under Robolectric, the statistics built from saved workouts: the week and month pager
 * pages of ExciseDetailActivity, and ExciseSportDetailActivity for one sport. Before each test the
 * store is emptied and three workouts for today are saved through SportFragmentTest's helpers: two
 * of type 0 and one of type 4. Every expected total below follows from those three rows. Pages are
 * read through currentPage, which drains the main looper before it asks the pager for the fragment
 * at its current item, so loading posted by the activity has finished.
 */
package com.tallera.fragment;

import static com.tallera.fragment.SportFragmentTest.save;
import static com.tallera.fragment.SportFragmentTest.workout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallera.R;
import com.tallera.activity.ExciseDetailActivity;
import com.tallera.activity.ExciseSportDetailActivity;
import com.tallera.utils.DateUtils;
import com.tallera.utils.TimeUtil;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The workout statistics: this week's and this month's workouts added up per sport, and one sport's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ExciseStatisticsTest {
    /**
     * Read once per test instance; workouts are built by appending a clock time to it, and the
     * month header is checked against its first seven characters.
     */
    private final String today = TimeUtil.getTodayDate();

    @Before
    public void twoWalksAndASwimToday() throws Exception {
        // Must run before the saves, or rows left by earlier tests would change every count.
        SportFragmentTest.freshStore();
        // The two type-0 rows (100 + 150) give the walk row's 250 kcal and 2 times; the type-4 row
        // gives the swim row's 200 kcal.
        save(workout(today + " 07:00", 0, 100));
        save(workout(today + " 18:00", 0, 150));
        save(workout(today + " 12:00", 4, 200));
    }

    /**
     * Idling first lets posted loading finish; the view is then taken from the fragment the
     * adapter yields for the pager's current position.
     */
    private static View currentPage(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_day_statistica);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static String text(View page, int item, int field) {
        // The field is looked up inside the sport's row, because every row carries the same field
        // ids.
        return ((TextView) page.findViewById(item).findViewById(field)).getText().toString();
    }

    @Test
    public void weekAndMonthPagesAddUpTheWorkoutsOfEachSport() {
        ActivityController<ExciseDetailActivity> controller = Robolectric.buildActivity(ExciseDetailActivity.class).setup();
        ExciseDetailActivity activity = controller.get();
        View week = currentPage(activity);
        // 250 is 100 + 150 from the two type-0 workouts.
        assertEquals("250 kcal", text(week, R.id.walkItemView, R.id.sportCal));
        assertEquals("2 times", text(week, R.id.walkItemView, R.id.sportTimes));
        assertEquals("60 min", text(week, R.id.walkItemView, R.id.sportMins));
        assertEquals("200 kcal", text(week, R.id.swimItemView, R.id.sportCal));
        assertEquals(View.GONE, week.findViewById(R.id.runningItemView).getVisibility());

        // a sport's row opens its detail for the week
        week.findViewById(R.id.walkItemView).performClick();
        // getNextStartedActivity returns the intent the click started without running that
        // activity, so its extras can be checked.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExciseSportDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extras carry the first date of the current week, the walk row's type 0 and mode 2.
        assertEquals(DateUtils.getWeekDates(new Date()).get(0), detail.getStringExtra("date"));
        assertEquals(0, detail.getIntExtra("type", -1));
        assertEquals(2, detail.getIntExtra("mode", -1));

        // the title's right icon switches to the months
        activity.findViewById(R.id.titleRight).performClick();
        View month = currentPage(activity);
        assertEquals(today.substring(0, 7), ((TextView) month.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("2 times", text(month, R.id.walkItemView, R.id.sportTimes));
        assertEquals("200 kcal", text(month, R.id.swimItemView, R.id.sportCal));
        // Going back one page lands on item 998, so the current month sits at item 999 of the
        // pager.
        month.findViewById(R.id.ivLeft).performClick();
        assertEquals(998, ((ViewPager) activity.findViewById(R.id.vp_day_statistica)).getCurrentItem());

        // a rotation brings the pages back
        controller.recreate();
        // recreate builds a new activity, so the page must be read from controller.get() again and
        // not from the old instance.
        assertEquals("2 times", text(currentPage(controller.get()), R.id.walkItemView, R.id.sportTimes));
    }

    /** A workout synced after the statistics were first shown counts when they are opened again. */
    @Test
    public void aWorkoutSyncedLaterCountsWhenTheStatisticsOpenAgain() {
        // The first opening loads and shows the pages before the fourth walk exists.
        currentPage(Robolectric.buildActivity(ExciseDetailActivity.class).setup().get());
        // A third type-0 workout, so a fresh opening must count 3 times on the week and on the
        // month page.
        save(workout(today + " 20:00", 0, 50));
        ExciseDetailActivity activity = Robolectric.buildActivity(ExciseDetailActivity.class).setup().get();
        assertEquals("3 times", text(currentPage(activity), R.id.walkItemView, R.id.sportTimes));
        activity.findViewById(R.id.titleRight).performClick();
        assertEquals("3 times", text(currentPage(activity), R.id.walkItemView, R.id.sportTimes));
    }

    @Test
    public void aSportsWeekDetailShowsTheWeekAndSportItWasOpenedFor() {
        // The intent is built by hand with the same extras the walk row sends, so the detail opens
        // without the statistics screen.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExciseSportDetailActivity.class)
                .putExtra("date", DateUtils.getWeekDates(new Date()).get(0)).putExtra("type", 0).putExtra("mode", 2);
        ExciseSportDetailActivity activity = Robolectric.buildActivity(ExciseSportDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("250", ((TextView) activity.findViewById(R.id.tv_today_two)).getText().toString());
        // The two walks of the week make a single list entry.
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());

        // another sport from the spinner
        ((Spinner) activity.findViewById(R.id.spinnerType)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("200", ((TextView) activity.findViewById(R.id.tv_today_two)).getText().toString());
    }
}

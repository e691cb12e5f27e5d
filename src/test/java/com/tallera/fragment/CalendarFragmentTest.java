/*
 * Saves workouts on days of the current month, shows CalendarFragment, and checks the fill ratio
 * each day gets on the month card. It then taps the 1st and follows the started intent into
 * CalendarStaticsActivity. There it checks the day's page and the left arrow, and that recreating
 * the activity keeps the shown day. The store is reset through SportFragmentTest.freshStore, and
 * workouts are built and saved with that class's helpers.
 */
package com.tallera.fragment;

import static com.tallera.fragment.SportFragmentTest.save;
import static com.tallera.fragment.SportFragmentTest.show;
import static com.tallera.fragment.SportFragmentTest.workout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tallera.R;
import com.tallera.activity.CalendarStaticsActivity;
import com.tallera.entry.ExerciseData;
import com.tallera.view.widget.date.CalendarCard;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The calendar tab marks this month's workout days; a day opens the statistics of its workouts.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
    private final Calendar today = Calendar.getInstance();

    /**
     * Today's year and month with a two-digit day; in June 2026, day(1) is 2026-06-01.
     */
    private String day(int dayOfMonth) {
        return String.format(Locale.US, "%1$tY-%1$tm-%2$02d", today, dayOfMonth);
    }

    @Before
    public void freshStore() throws Exception {
        SportFragmentTest.freshStore();
    }

    @Test
    public void workoutDaysAreMarkedAndADayOpensItsStatistics() throws Exception {
        // the 1st: 5000 of 10000 steps walking and two runs of 3000 m towards 6000 m; a ride on the 15th
        ExerciseData walk = workout(day(1) + " 07:00", 0, 100);
        walk.setStep(5000);
        walk.setTarget(10000);
        save(walk);
        for (String time : new String[]{" 12:00", " 18:00"}) {
            ExerciseData run = workout(day(1) + time, 1, 150);
            run.setDistance(3000);
            run.setTarget(6000);
            save(run);
        }
        ExerciseData ride = workout(day(15) + " 09:00", 3, 200);
        ride.setDistance(10000);
        ride.setTarget(40000);
        save(ride);
        // a swim of no laps on the 20th: no target, a full mark
        save(workout(day(20) + " 08:00", 4, 120));

        CalendarFragment fragment = show(new CalendarFragment());
        ViewPager months = fragment.getView().findViewById(R.id.date_viewpager);
        // The month pager opens on position 999, the month whose card holds the workouts saved
        // above.
        assertEquals(999, months.getCurrentItem());
        CalendarCard card = (CalendarCard) months.getChildAt(0);
        // markRatio is private, so it is called through reflection with a day of the month and a
        // workout type.
        Method markRatio = CalendarCard.class.getDeclaredMethod("markRatio", int.class, int.class);
        markRatio.setAccessible(true);
        // Expected ratios: the walk is 5000 / 10000 = 0.5, the two runs are 3000 + 3000 against
        // 6000 = 1, the ride is 10000 / 40000 = 0.25, and the 2nd, with no workout, is 0.
        assertEquals(0.5f, markRatio.invoke(card, 1, 0));
        assertEquals(1f, markRatio.invoke(card, 1, 1));
        assertEquals(0.25f, markRatio.invoke(card, 15, 3));
        assertEquals(1f, markRatio.invoke(card, 20, 4));
        assertEquals(0f, markRatio.invoke(card, 2, 0));

        // tap the 1st (7 columns by 7 rows of 100 px: the weekday names, then the weeks from Monday)
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Maps DAY_OF_WEEK to a Monday-first column: Sunday (1) gives 6, Monday (2) gives 0 and
        // Wednesday (4) gives 2.
        int column = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        card.layout(0, 0, 700, 700);
        // y = 150 is the middle of row 1, the first week, and x is the middle of the 1st's column.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, column * 100 + 50, 150, 0));
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(CalendarStaticsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(day(1), intent.getStringExtra("date"));

        ActivityController<CalendarStaticsActivity> controller = Robolectric.buildActivity(CalendarStaticsActivity.class, intent).setup();
        CalendarStaticsActivity statics = controller.get();
        ViewPager days = statics.findViewById(R.id.vp_day_statistica);
        // Today's page is 999 and each earlier day is one page back; on the 15th, the 1st is page
        // 985.
        int page = 999 - (today.get(Calendar.DAY_OF_MONTH) - 1);
        assertEquals(page, days.getCurrentItem());
        View shown = ((Fragment) days.getAdapter().instantiateItem(days, page)).getView();
        assertEquals(day(1), ((TextView) shown.findViewById(R.id.txtDate)).getText().toString());
        View running = shown.findViewById(R.id.runningItemView);
        assertEquals(View.VISIBLE, running.getVisibility());
        // The running card adds both runs on the 1st: 150 each makes 300 kcal over 2 times.
        assertEquals("300 kcal", ((TextView) running.findViewById(R.id.sportCal)).getText().toString());
        assertEquals("2 times", ((TextView) running.findViewById(R.id.sportTimes)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.walkItemView).getVisibility());
        // The ride is on the 15th, so the 1st's page hides the ride card.
        assertEquals(View.GONE, shown.findViewById(R.id.rideItemView).getVisibility());

        // the page's left arrow moves to the day before
        shown.findViewById(R.id.ivLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page - 1, days.getCurrentItem());

        // a rotation brings the shown day back
        String dayBefore = ((TextView) ((Fragment) days.getAdapter().instantiateItem(days, page - 1)).getView()
                .findViewById(R.id.txtDate)).getText().toString();
        // The shown date was read before this call, because recreate rebuilds the views; the new
        // activity's pager is looked up again and must stand on the same day.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        days = controller.get().findViewById(R.id.vp_day_statistica);
        shown = ((Fragment) days.getAdapter().instantiateItem(days, days.getCurrentItem())).getView();
        assertEquals(dayBefore, ((TextView) shown.findViewById(R.id.txtDate)).getText().toString());
    }
}

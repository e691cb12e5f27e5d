/*
 * Walks the app from its launcher through the four profile screens to the main screen, then checks
 * what a band bound later receives. It also checks that a later start skips the profile, and that
 * the main screen's five tabs switch correctly and follow the band's sport support. Screens are
 * chained the way the system would chain them: each recorded start intent is taken from the
 * previous activity and built into the next one. The looper clock is advanced after every click,
 * so posted and delayed work runs before anything is asserted.
 */
package com.tallera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tallera.R;
import com.tallera.band.BandStandIn;
import com.tallera.blue.LinkService;
import com.tallera.fragment.LWMainStepsFragment;
import com.tallera.fragment.MainFragment;
import com.tallera.fragment.MainFragmentTest;
import com.tallera.rules.MyHorizontalScrollView;
import com.tallera.rules.Util;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher, the profile flow and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The main screen registers with EventBus until it is destroyed. */
    @After
    public void destroyActivities() {
        // Each controller is destroyed in the order it was started. Skipping this would leave the
        // main screen registered with EventBus into the next test.
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    private static void idle() {
        // Advancing the clock half a second lets delayed work such as screen transitions run. A
        // plain idle would leave those tasks pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The activity that the previous screen started, as the system would start it. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each call uses
        // up one start. The class is checked first, so a wrong transition fails here rather than
        // in a later cast or lookup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // The controller is kept in started before the activity is handed back, so it is destroyed
        // even if the test fails later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Scrolls a ruler to units ticks past its first one (8 dp a tick). */
    private static void scroll(Activity activity, int scrollId, int units) {
        ((MyHorizontalScrollView) activity.findViewById(scrollId)).scrollTo((int) (units * Util.dpToPx(activity, 8)), 0);
    }

    @Test
    public void firstStartWalksTheProfileAndOpensTheMainScreen() {
        ZWBoot1Activity boot1 = Robolectric.buildActivity(ZWBoot1Activity.class).setup().get();
        idle();
        click(boot1, R.id.nansheng);
        // 85 ticks on the year ruler gives the birth year 1985 asserted below. The height ruler is
        // not touched, so the 170 saved for height is the value it starts at.
        scroll(boot1, R.id.boot1_year_rules, 85);
        click(boot1, R.id.boot1_next);
        ZWBoot2Activity boot2 = next(boot1, ZWBoot2Activity.class);
        // 55 ticks on the weight ruler gives the 75 asserted below.
        scroll(boot2, R.id.boot1_weight_rules, 55);
        click(boot2, R.id.boot2_next);
        ZWBoot3Activity boot3 = next(boot2, ZWBoot3Activity.class);
        click(boot3, R.id.boot3_next);
        MySharedPf prefs = MySharedPf.getInstance(app);
        // The first-run flag is still set after boot3. Only boot4's finish button clears it, which
        // the assertion after that click checks.
        assertTrue(prefs.isFirstRun());
        ZWBoot4Activity boot4 = next(boot3, ZWBoot4Activity.class);
        click(boot4, R.id.boot4_finish);

        assertFalse(prefs.isFirstRun());
        assertEquals(1985, prefs.getBirthYear());
        assertEquals(app.getString(R.string.male), prefs.getSex());
        assertEquals("170", prefs.getHeight());
        assertEquals("75", prefs.getWeight());
        assertEquals(8000, prefs.getStepGoal());
        // The step goal of 8000 and sleep target of 8 hours were never changed, so they are the
        // values the profile screens save when left as they are.
        assertEquals(8, prefs.getSleepTargetHours());
        next(boot4, ZLMainActivity.class);
        // Opening the main screen finishes all three earlier profile screens, not only boot4.
        assertTrue(boot1.isFinishing() && boot2.isFinishing() && boot3.isFinishing());

        // A band bound later gets the profile with the settings after its first sync.
        BandStandIn band = BandStandIn.install();
        // The band is bound after the profile is saved, using the same keys as a bind on the scan
        // screen, so the first sync has a stored profile to send.
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
        ServiceController<LinkService> link = Robolectric.buildService(LinkService.class, shadowOf(app).getNextStartedService()).create();
        // Five seconds covers the 1.5 s wait before the time sync plus the whole sync exchange.
        // The service is destroyed afterwards so it does not outlive the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        link.destroy();
        // 04AA carries the height 170 (0xAA) and 054B the weight 75 (0x4B). Both come from the
        // profile saved in the first half of the test.
        assertTrue(band.written.toString(), band.written.containsAll(Arrays.asList("04AA", "054B", "2D00")));
    }

    /** A later start opens the main screen at once; the home tab then shows the bound band's synced day. */
    @Test
    public void laterStartOpensTheMainScreenAtOnceWithTheSyncedDay() {
        MySharedPf prefs = MySharedPf.getInstance(app);
        // With the first-run flag cleared, boot1 finishes while it is being created and starts the
        // main screen straight away.
        prefs.setFirstRun(false);
        // The day is dated today. Besides the 36 totals, the band therefore also pushes the live
        // 33 totals after answering the workout request.
        BandStandIn.install().day(TimeUtil.getTodayDate(), 6400, 4480, 256, 60, 120);
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
        ZWBoot1Activity boot1 = Robolectric.buildActivity(ZWBoot1Activity.class).setup().get();
        assertTrue(boot1.isFinishing());
        ZLMainActivity main = next(boot1, ZLMainActivity.class);

        ServiceController<LinkService> link = Robolectric.buildService(LinkService.class, shadowOf(app).getNextStartedService()).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        link.destroy();
        // fragments index 0 is the home tab. After the sync, its steps page shows the 6400 steps
        // of the band's day.
        Fragment steps = MainFragmentTest.page((MainFragment) main.fragments.get(0), LWMainStepsFragment.class);
        assertEquals("6400", MainFragmentTest.text(steps, R.id.tv_today_three));
    }

    @Test
    public void eachTabShowsItsFragmentAndSportTabsFollowTheBand() {
        ZLMainActivity main = start(ZLMainActivity.class, new Intent(app, ZLMainActivity.class));
        int[] buttons = {R.id.btn_main, R.id.btn_sport, R.id.btn_calendar, R.id.btn_device, R.id.btn_mine};
        int[] containers = {R.id.fl_main, R.id.fl_sport, R.id.fl_calendar, R.id.fl_device, R.id.fl_mine};
        // The tabs are clicked from last to first. After each click, exactly the clicked tab's
        // fragment must be visible and all others hidden.
        for (int i = buttons.length - 1; i >= 0; i--) {
            click(main, buttons[i]);
            for (int j = 0; j < buttons.length; j++) {
                assertEquals(i == j, main.fragments.get(j).isVisible());
            }
            // Each fragment's id must equal the container at its button's position, so fragments
            // index i lives in containers[i].
            assertEquals(containers[i], main.fragments.get(i).getId());
        }

        // The sport tab starts hidden because the band has not yet reported sport support.
        assertEquals(View.GONE, main.findViewById(R.id.btn_sport).getVisibility());
        MySharedPf.getInstance(app).setSportSupported(true);
        // The flag is stored first, then CommonSupportType is posted on the default EventBus.
        // After an idle, the main screen shows the sport tab, and the calendar tab stays visible
        // as well.
        EventBus.getDefault().post(new com.tallera.eventbus.CommonSupportType());
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_sport).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_calendar).getVisibility());
    }
}

/*
 * Tests MainFragment, the home tab, hosted in a plain FragmentActivity: its steps, sleep and heart
 * pages before and after LinkService syncs a day from BandStandIn, the arrows that move between
 * pages, and the weather card whose forecast comes from LocalServer and is then written to the
 * band. Each test starts with an empty store and MainFragment.weatherLoaded at 0, and LocalServer
 * is stopped afterwards. Reading the screen relies on idle, which advances the main looper by 500
 * ms so that posted work and layout passes run. Each test that links the band destroys LinkService
 * before it ends.
 */
package com.tallera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.R;
import com.tallera.band.BandStandIn;
import com.tallera.blue.LinkService;
import com.tallera.stubs.LocalServer;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private final String today = TimeUtil.getTodayDate();

    @Before
    public void emptyStore() {
        SqlHelper.clearData();
        // as at a fresh start: no forecast loaded yet
        MainFragment.weatherLoaded = 0;
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The home tab as ZLMainActivity shows it: MainFragment in a fragment activity. */
    public static MainFragment startHome() {
        // commitNow adds the fragment at once, so its view exists before idle runs the work it
        // posted.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment main = new MainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        idle();
        return main;
    }

    /** Runs what the main thread has due, layout passes included. */
    public static void idle() {
        // Only tasks due within the 500 ms run; anything delayed longer stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * The pager's pages live in MainFragment's child fragment manager; the first one of the asked
     * type is returned, and a missing page fails the test with its class name.
     */
    public static <T extends Fragment> T page(MainFragment main, Class<T> type) {
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Binds the band stand-in as a bind through the Device tab leaves it, and starts LinkService. */
    private static ServiceController<LinkService> linkBand() {
        // LinkService reads the bound band's name, address and factory from these preferences when
        // created, so they must be stored before create.
        MySharedPf prefs = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
        ServiceController<LinkService> link = Robolectric.buildService(LinkService.class).create();
        // Five seconds of main-looper time for the service to connect and sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return link;
    }

    @Test
    public void cardsShowTheDaySyncedFromTheBand() {
        Calendar now = Calendar.getInstance();
        // The index of the ten-minute slot holding the current time, so the heart reading falls on
        // now: at 14:35 it is (14 * 60 + 35) / 10 = 87.
        int slot = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 10;
        // 4200 steps for the day, a heart reading of 72 in the current slot, and a night of 240
        // LIGHT, 150 DEEP and 60 AWAKE minutes.
        BandStandIn.install().day(today, 4200, 3000, 150, 58, 121).tenMinutes(slot, 72, 120, 118, 76)
                .night(today, 23, 0, BandStandIn.LIGHT, 240, BandStandIn.DEEP, 150, BandStandIn.AWAKE, 60);
        MainFragment main = startHome();
        // a day without data
        assertEquals("0", text(page(main, LWMainStepsFragment.class), R.id.tv_today_three));
        assertEquals("--", text(page(main, LWMainSleepFragment.class), R.id.tv_sleep_number));
        assertEquals("--", text(page(main, LWMainHeartFragment.class), R.id.tv_today_one));
        assertEquals("--", text(page(main, LWMainHeartFragment.class), R.id.tv_today_three));

        // Until the band is linked nothing is synced, which is why the cards above show 0 and
        // "--".
        ServiceController<LinkService> link = linkBand();
        idle();

        assertEquals("4200", text(page(main, LWMainStepsFragment.class), R.id.tv_today_three));
        LWMainSleepFragment sleep = page(main, LWMainSleepFragment.class);
        // 7h30m is 240 + 150 + 60 = 450 minutes; the 2h30m below is the 150 DEEP minutes.
        assertEquals("7h30m", text(sleep, R.id.tv_sleep_number));
        assertEquals("2h30m", text(sleep, R.id.tv_today_three));
        LWMainHeartFragment heart = page(main, LWMainHeartFragment.class);
        // With a single reading of 72 in the day, all three heart figures are 72.
        assertEquals("72", text(heart, R.id.tv_today_one));
        assertEquals("72", text(heart, R.id.tv_today_two));
        assertEquals("72", text(heart, R.id.tv_today_three));

        // the title's sync status and a live reading, as HardSdk reports them during a sync
        HardSdk.getInstance().onResult(null, true, 56);
        assertEquals(main.getString(R.string.lw_main_title_being_sync), text(main, R.id.tv_title_status));
        // The live reading updates the step and heart cards straight from the callback, with no
        // further sync: 5000 steps and heart rate 77.
        HardSdk.getInstance().onRealData(5000, 3750, 200, 77, 0, 0, 0);
        assertEquals("5000", text(page(main, LWMainStepsFragment.class), R.id.tv_steps_number));
        assertEquals("77", text(heart, R.id.tv_steps_number));
        link.destroy();
    }

    @Test
    public void arrowsReachEveryShownPage() {
        // With blood_enabled off, four pages remain, at indexes 0 to 3.
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).putBoolean("blood_enabled", false);
        MainFragment main = startHome();
        ViewPager pager = main.getView().findViewById(R.id.viewpager);
        View right = main.getView().findViewById(R.id.iv_right);
        // one click past the last page
        for (int i = 0; i < 4; i++) {
            click(right, pager);
        }
        // steps, sleep, heart, then HRV as the last page
        assertEquals(3, pager.getCurrentItem());
        // The right arrow hides on the last page and reappears once the left arrow moves off it.
        assertEquals(View.GONE, right.getVisibility());
        click(main.getView().findViewById(R.id.iv_left), pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, right.getVisibility());
    }

    private static void click(View arrow, ViewPager pager) {
        arrow.performClick();
        idle();
        // the frame that ends the page animation
        pager.computeScroll();
    }

    /** The weather server answers with a rainy day of 16 to 25 degrees, and the home tab shows the weather. */
    private static void serveWeather() throws Exception {
        // The server is started before its answers are registered; setWeatherEnabled turns on the
        // weather request that startHome triggers.
        LocalServer.start();
        LocalServer.serve("/weather/status", "{\"code\":\"0\"}");
        LocalServer.serve("/weather/forecast", "[{\"daily_forecast\":[{\"cond_code_n\":\"305\",\"tmp_max\":\"25\",\"tmp_min\":\"16\",\"pres\":\"1012\",\"uv_index\":\"6\"}]}]");
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setWeatherEnabled(true);
    }

    @Test
    public void weatherCardShowsTheServersForecastAndTheBandGetsIt() throws Exception {
        BandStandIn band = BandStandIn.install();
        ServiceController<LinkService> link = linkBand();
        serveWeather();
        MainFragment main = startHome();
        View card = main.getView().findViewById(R.id.rlweatcher);
        // The forecast arrives off the main thread, so this polls up to 300 times, sleeping 10 ms
        // and idling each round, and stops as soon as the high shows 25℃.
        for (int i = 0; i < 300 && !"25℃".equals(text(main, R.id.txtMax)); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("25℃", text(main, R.id.txtMax));
        assertEquals("16", text(main, R.id.txtMin));
        link.destroy();
        // 4E, temperature (the high stands in), low, high, UV index, air quality 0
        assertTrue(band.written.toString(), band.written.contains("4E191019060000"));
    }

    @Test
    public void aForecastArrivingAfterTheHomeTabClosedStillReachesTheBand() throws Exception {
        BandStandIn band = BandStandIn.install();
        ServiceController<LinkService> link = linkBand();
        serveWeather();
        // The controller is kept so the host can be taken down right after the fragment is added,
        // before the forecast has arrived.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        host.pause().stop().destroy();
        // The same polling, this time on the band's written packets, since no screen is left to
        // read.
        for (int i = 0; i < 300 && !band.written.contains("4E191019060000"); i++) {
            Thread.sleep(10);
            idle();
        }
        link.destroy();
        assertTrue(band.written.toString(), band.written.contains("4E191019060000"));
    }
}

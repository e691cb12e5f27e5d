/*
 * Runs LinkService against BandStandIn and drives the search, alarm, long-sit and screen-time
 * screens by clicks. It then checks the hex commands the band recorded in band.written and the
 * values kept in preferences. Idling the main looper advances simulated time so scans, connections
 * and posted writes run. tearDown destroys the service field, so every test must first call
 * startLinkService or connectBoundBand.
 */
package com.tallera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.band.BandStandIn;
import com.tallera.blue.LinkService;
import com.tallera.entry.Clock;
import com.tallera.manager.DeviceOtherInfoManager;
import com.tallera.utils.Conversion;
import com.tallera.utils.DeviceSharedPf;
import com.tallera.utils.MySharedPf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The band is found and bound on the search screen, and the alarm, the
 * long-sit reminder and the screen-on time set on their screens reach it as written commands.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Installed afresh before each test; its written list collects every command the app sends as
     * a hex string.
     */
    private BandStandIn band;
    /**
     * Set by startLinkService and destroyed in tearDown.
     */
    private ServiceController<LinkService> service;

    @Before
    public void setUp() {
        band = BandStandIn.install();
    }

    @After
    public void tearDown() {
        service.destroy();
        idle(1);
    }

    private void startLinkService() {
        service = Robolectric.buildService(LinkService.class).create();
        // Five simulated seconds let the service start, connect to a bound band and run its sync
        // before the test looks at anything.
        idle(5);
    }

    /** A band bound before, connected and synced by LinkService. */
    private void connectBoundBand() {
        MySharedPf prefs = MySharedPf.getInstance(app);
        // These are the same three keys the search screen writes on binding, so the service starts
        // as if the band had been bound earlier.
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
        startLinkService();
        // Clears the sync's commands, so later assertions see only what the screen under test
        // sends.
        band.written.clear();
    }

    private static void idle(int seconds) {
        // idleFor runs the main-looper tasks that fall due within the given simulated seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void click(View view) {
        view.performClick();
        // One second after each click lets posted work and delayed writes reach the band.
        idle(1);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    @Test
    public void searchFindsTheBandAndBindingConnectsIt() {
        startLinkService();
        ActivityController<SearchActivity> searchScreen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = searchScreen.get();
        // The band advertises after the screen is set up, so its scan finds exactly one device.
        band.advertise();
        idle(1);
        ListView list = search.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        // Clicking the first row binds the band; three seconds allow the connection to complete.
        list.performItemClick(null, 0, 0);
        idle(3);

        MySharedPf prefs = MySharedPf.getInstance(app);
        assertEquals(BandStandIn.ADDRESS, prefs.getString("device_address"));
        assertEquals(BandStandIn.NAME, prefs.getString("device_name"));
        assertEquals("RTK", prefs.getString("device_factory"));
        assertTrue(search.isFinishing());
        assertTrue(MyApplication.isBound);
        // LinkService took the new link and started a sync.
        assertTrue(band.written.contains("36"));

        // the finished screen goes; the link drops and comes back; the next start connects the band again
        searchScreen.pause().stop().destroy();
        // The link drops and returns, with ten seconds to reconnect; isBound must still be true
        // afterwards.
        band.dropLink();
        idle(1);
        band.comeBack();
        idle(10);
        assertTrue(MyApplication.isBound);
        service.destroy();
        // The written list is cleared before restarting, so the "36" below must come from the new
        // service's own start.
        band.written.clear();
        startLinkService();
        assertTrue(band.written.contains("36"));
    }

    @Test
    public void alarmSetOnItsScreenReachesTheBand() {
        connectBoundBand();
        // Clears any stored alarm, so the screen opens with none.
        DeviceSharedPf.getInstance(app).putString("deviceClock_", null);
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class).setup().get();
        click(clock, R.id.clockNotice);
        click(clock, R.id.clockTime);
        // The time picker opens as a popup window, so its views are found in the latest popup's
        // content.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        turn(picker.findViewById(R.id.hourPicker), 6);
        turn(picker.findViewById(R.id.minutePicker), 30);
        click(picker.findViewById(R.id.txtOk));
        click(clock, R.id.submit);

        // 0C, 06:30
        assertTrue(band.written.toString(), band.written.contains("0C061E"));
        Clock saved = (Clock) Conversion.stringToObject(DeviceSharedPf.getInstance(app).getString("deviceClock_", null));
        // The hour is stored without a leading zero.
        assertEquals("6:30", saved.getTime());
        assertTrue(saved.isEnable);
    }

    /**
     * setValue alone does not fire the listener, so the registered one is called with the old and
     * new values, as a user's scroll would.
     */
    private static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void longSitIntervalSetOnItsScreenReachesTheBand() {
        connectBoundBand();
        // Enabled beforehand, so the screen opens switched on and submit sends an enabled command.
        DeviceOtherInfoManager.getInstance(app).setLongSitEnabled(true);
        ActivityController<LongsitActivity> longSit = Robolectric.buildActivity(LongsitActivity.class).setup();
        click(longSit.get(), R.id.rlLongsitTime120);
        click(longSit.get(), R.id.submit);
        // Destroying and idling lets any write made on leaving run before the last command is
        // read.
        longSit.pause().stop().destroy();
        idle(1);

        assertEquals(120, DeviceOtherInfoManager.getInstance(app).getLongSitTime());
        // 1E, on with the 120-minute code 03, then the start and end times
        String command = band.written.get(band.written.size() - 1);
        assertTrue(command, command.startsWith("1E03"));

        // switched off, then left by the back arrow without submitting: the band keeps the stored setting
        longSit = Robolectric.buildActivity(LongsitActivity.class).setup();
        click(longSit.get(), R.id.longSitNotice);
        click(longSit.get(), R.id.btBack);
        longSit.pause().stop().destroy();
        idle(1);
        // After toggling the switch and leaving by the back arrow, the last command still starts
        // with 1E03, so leaving without submit sends no switched-off setting.
        command = band.written.get(band.written.size() - 1);
        assertTrue(command, command.startsWith("1E03"));
    }

    @Test
    public void screenOnTimeSetOnItsScreenReachesTheBand() {
        connectBoundBand();
        ScreenTimeActivity screenTime = Robolectric.buildActivity(ScreenTimeActivity.class).setup().get();
        click(screenTime, R.id.rl15);
        click(screenTime, R.id.txtFinish);

        // 0F is 15 in hex, the value chosen by rl15.
        assertTrue(band.written.toString(), band.written.contains("0B0F"));
        assertTrue(screenTime.isFinishing());
    }
}

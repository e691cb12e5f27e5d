/*
 * Drives the settings screen against a BandStandIn that also offers the older service. Each test
 * binds the band by its stored address, opens the screen, acts on its list rows, and then checks
 * two things: the hex commands in band.written and the text the rows show. The main looper is
 * idled after each step because the band's connection events and answers are posted there, not
 * delivered at once.
 */
package com.tallera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.band.BandStandIn;
import com.tallera.utils.MySharedPf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

/** The older screens connect the bound band themselves and write to it through the older service. */
@RunWith(RobolectricTestRunner.class)
public class SportsSettingsActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Made fresh before each test, so its written list holds only the commands sent during that
     * test.
     */
    private BandStandIn band;

    /** A band bound on the scan screen, in range and offering the older service. */
    @Before
    public void bindBand() {
        band = BandStandIn.install().offerOlderService();
        // Binding is nothing more than this stored address, which the screen uses to find the band
        // it should connect to.
        MySharedPf.getInstance(app).putString("device_address", BandStandIn.ADDRESS);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SportsSettingsActivity openSettings() {
        // setup() runs create, start and resume. The idle afterwards lets the band's posted
        // connection event arrive, so the Bluetooth row already reads connected when the test
        // looks at it.
        SportsSettingsActivity settings = Robolectric.buildActivity(SportsSettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    @Test
    public void aChangedHeightReachesTheBandAndTheLinkStateShows() {
        ListView list = openSettings().findViewById(R.id.list_settings);
        assertEquals(app.getString(R.string.bluetooth_connected), value(list, SportsSettingsActivity.ITEM_BLUETOOTH));

        list.performItemClick(null, SportsSettingsActivity.ITEM_HEIGHT, SportsSettingsActivity.ITEM_HEIGHT);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input_number)).setText("170");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // command 4 (body height) with 170 cm
        assertTrue(band.written.toString(), band.written.contains("04AA"));
        assertEquals("170cm", value(list, SportsSettingsActivity.ITEM_HEIGHT));

        // the link drops, and is made again 5 s later
        band.dropLink();
        idle();
        // dropLink reports the disconnection at once, so a plain idle is enough for the row to
        // change.
        assertEquals(app.getString(R.string.bluttooth_disconnect), value(list, SportsSettingsActivity.ITEM_BLUETOOTH));
        band.comeBack();
        // idleFor moves the looper clock forward 5 s, which runs the reconnect that was delayed by
        // that long. A plain idle would only run tasks that are already due, so the row would stay
        // disconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.bluetooth_connected), value(list, SportsSettingsActivity.ITEM_BLUETOOTH));
    }

    @Test
    public void theSitPromptShowsItsStoredWindowAndSendsIt() {
        SportsSettingsActivity settings = openSettings();
        // 8:30 to 17:00 every hour (interval 2), packed as hour * 256 + minute
        app.getSharedPreferences(SportsSettingsActivity.STORE_NAME, 0).edit()
                .putInt("sitInterval", 2).putInt("sitStartTime", 8 * 256 + 30).putInt("sitEndTime", 17 * 256).commit();
        ((ListView) settings.findViewById(R.id.list_settings)).performItemClick(null, SportsSettingsActivity.ITEM_PROMPT_SIT, 0);
        // The row click only records an intent. The sit screen is built from that intent by hand,
        // as the system would start it.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SitPromptActivity sit = Robolectric.buildActivity(SitPromptActivity.class, intent).setup().get();
        assertEquals(30, (int) ((TimePicker) sit.findViewById(R.id.startTimePicker)).getCurrentMinute());

        sit.findViewById(R.id.button_ok).performClick();
        // 1E (30), interval 2, from 08:30 to 17:00
        assertTrue(band.written.toString(), band.written.contains("1E02081E1100"));
        assertTrue(sit.isFinishing());
    }

    /**
     * Each adapter item is a map, and its "value" entry holds the row's text. This is what the
     * assertions compare against string resources and "170cm".
     */
    private static String value(ListView list, int row) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(row)).get("value");
    }
}

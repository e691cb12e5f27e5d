/*
 * Robolectric tests, drawn with native graphics, for the older screens that read the sportsDB
 * store. They cover record lists, achartengine charts, the live acceleration chart fed from the
 * AccPolice queue, the one-minute heart screen and the friends chat login. storeThreeDays fills
 * sportsDB with three days of records and one night of sleep before each test. Charts are checked
 * by rendering their GraphicalView into a bitmap and looking for the series colours.
 */
package com.tallera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.blebracelet.AccPolice;
import com.tallera.blebracelet.acceData;
import com.tallera.blebracelet.chart;
import com.tallera.blebracelet.sportsDB;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.OneMinitueData;
import com.tallera.utils.Config;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;

/** The older version's screens, each started on its own, on the records in its storage (sportsDB). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldVersionScreensTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Patterns for the dates handed to sportsDB; the sleep times carry only hours and minutes.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat time = new SimpleDateFormat("HH:mm");

    @Before
    public void storeThreeDays() throws Exception {
        // the store is a process-wide singleton: open it on this test's application
        ReflectionHelpers.setStaticField(sportsDB.class, "m_sportdb", null);
        sportsDB db = sportsDB.getInstance(app);
        // Three consecutive days. The list rows come back in this order, so row 1 is 2026-03-02
        // with 12000 steps.
        db.UpdateDB(3000, 2100, 100, 1500, day.parse("2026-03-01"), 30);
        db.UpdateDB(12000, 8400, 400, 1500, day.parse("2026-03-02"), 120);
        db.UpdateDB(5400, 3900, 210, 1500, day.parse("2026-03-03"), 95);
        // the last night has no awake minutes
        db.UpdateSleepData(day.parse("2026-03-03"), 20, 180, 120, 60, 0, 0, time.parse("07:10"), time.parse("23:05"));
    }

    @Test
    public void theRecordListsShowEachStoredDay() {
        ListView sports = Robolectric.buildActivity(SportsDataActivity.class).setup().get().findViewById(R.id.listSportsData);
        assertEquals(3, sports.getAdapter().getCount());
        assertEquals("2026-03-02", text(sports, 1, R.id.date));
        assertTrue(text(sports, 1, R.id.steps).contains("12000"));
        assertTrue(text(sports, 2, R.id.calories).contains("1710"));

        ListView sleep = Robolectric.buildActivity(SportsSleepDataActivity.class).setup().get().findViewById(R.id.listSleepData);
        assertEquals(3, sleep.getAdapter().getCount());
        // Row 2 is the night stored for 2026-03-03, with 120 deep minutes.
        assertTrue(text(sleep, 2, R.id.deepTime).contains("120"));
        // falling asleep: entering and spindles, 20 + 180 minutes
        assertTrue(text(sleep, 2, R.id.dropTime).endsWith(" 200(minute)"));
    }

    @Test
    public void theChartScreensDrawTheirSeries() throws Exception {
        // bars of the third day (steps magenta, calories grey, distance green) lie in the first window
        Bitmap bars = draw(Robolectric.buildActivity(SportChartActivity.class).setup().get(), R.id.llyout);
        // shows matches a pixel only when it equals the opaque colour constant exactly, so blended
        // edge pixels don't count.
        assertTrue(shows(bars, Color.MAGENTA) && shows(bars, Color.GRAY) && shows(bars, Color.GREEN));
        // The line chart screen's series is drawn in BLUE.
        assertTrue(shows(draw(Robolectric.buildActivity(SportsLineChartActivity.class).setup().get(), R.id.linechartyout), Color.BLUE));

        // minute 3 of today (x = 4) lies in the first window
        app.mainActivity.aactive[3] = 200;
        assertTrue(shows(draw(Robolectric.buildActivity(SportActiveActivity.class).setup().get(), R.id.llyout), Color.MAGENTA));

        Activity sleep = Robolectric.buildActivity(SportsSleepChartActivity.class).setup().get();
        // Three rows, as in the sleep record list, although sleep was stored for one night only.
        assertEquals(3, ((ListView) sleep.findViewById(R.id.sleeplistView)).getAdapter().getCount());
        Bitmap pie = draw(sleep, R.id.sleep_char_layout);
        // the last night's slices: deep sleep (magenta), no awake slice (cyan)
        assertTrue(shows(pie, Color.MAGENTA));
        assertFalse(shows(pie, Color.CYAN));
        // falling asleep holds entering and spindles, as in the record list
        assertEquals(200, ((SportsSleepChartActivity) sleep).cate.getValue(0), 0);

        // The live chart reads AccPolice.lstData, a list shared through a singleton, so this test
        // empties it at the end.
        ActivityController<chart> live = Robolectric.buildActivity(chart.class).setup();
        assertTrue(shows(draw(live.get(), R.id.llyout), Color.RED));

        // a queued sample is taken off the queue at once, but plotted on the UI thread, where the chart is drawn
        XYSeries x = ((XYSeries[]) ReflectionHelpers.getField(live.get(), "series"))[0];
        AccPolice police = AccPolice.getInstance();
        police.lstData.add(new acceData());
        // The reader runs off the main thread, and 300 ms gives it time to take the sample.
        Thread.sleep(300);
        assertTrue(police.lstData.isEmpty());
        // Point 99 keeps its earlier value until the main looper runs the plot; idling the looper
        // applies the new sample.
        assertEquals(990, x.getY(99), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, x.getY(99), 0);

        // a closed chart leaves the queue to the next reader
        live.destroy();
        // 200 ms lets the reader see the destroy before the next sample is queued.
        Thread.sleep(200);
        police.lstData.add(new acceData());
        Thread.sleep(300);
        // The sample stays queued, because nothing reads after the destroy.
        assertEquals(1, police.lstData.size());
        // Cleared so the shared queue starts empty for the tests that follow.
        police.lstData.clear();
    }

    @Test
    public void theOneMinuteHeartScreenAveragesTheWorkoutsStoredMinutes() {
        SqlHelper.clearData();
        // Heart rates 100, 110 and 120 for minutes 450 to 452, which is 07:30 to 07:32 of
        // 2026-03-03.
        for (int minute = 450; minute <= 452; minute++) {
            OneMinitueData data = new OneMinitueData();
            data.account = MyApplication.userAccount;
            data.date = "2026-03-03";
            data.moment = minute;
            data.heart = 100 + 10 * (minute - 450);
            SqlHelper.getInstance().saveOneMinute(data);
        }
        ExerciseData workout = new ExerciseData();
        // The workout starts at 07:30, minute 450, so its window takes the three stored minutes:
        // (100 + 110 + 120) / 3 = 110 per minute.
        workout.setDate("2026-03-03 07:30");
        workout.setDuration(1800);
        workout.setDistance(5000);
        Intent intent = new Intent(app, ExciseHeartOneMinitueDetailActivity.class).putExtra("exercise", workout);
        Activity screen = Robolectric.buildActivity(ExciseHeartOneMinitueDetailActivity.class, intent).setup().get();
        assertEquals("110" + app.getString(R.string.TimesPerMin), ((TextView) screen.findViewById(R.id.txtHeart)).getText().toString());
    }

    @Test
    public void theFriendsScreenAsksTheChatDomainAndReportsAFailedLogin() throws Exception {
        SportsFriendsActivity friends = Robolectric.buildActivity(SportsFriendsActivity.class).setup().get();
        ListView list = friends.findViewById(R.id.friends_list);
        // A tap on the first friend starts the chat login to Config.XMPP_HOST.
        list.performItemClick(null, 0, 0);
        // the tap returns at once: the login runs on its own thread
        assertNull(ShadowToast.getTextOfLatestToast());
        // Polls up to 500 × 10 ms, running main-looper work each time so that the login's result
        // toast can be posted.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("login failed", ShadowToast.getTextOfLatestToast());

        // a listening server is asked for the chat domain
        try (ServerSocket server = new ServerSocket(5222, 1, InetAddress.getByName(Config.XMPP_HOST))) {
            // The server listens on 5222, the usual XMPP client port, with a backlog of 1 for the
            // one connection the second tap opens. accept gives up after 5000 ms rather than
            // hanging the test.
            server.setSoTimeout(5000);
            list.performItemClick(null, 0, 0);
            try (Socket client = server.accept()) {
                byte[] header = new byte[300];
                // The first read is expected to hold the client's opening stream header, whose to
                // attribute names the domain asked for.
                int length = client.getInputStream().read(header);
                assertTrue(new String(header, 0, length).contains("to=\"chat.example\""));
            }
        }
        // The server closes without answering, so the second login also fails; up to 2000 × 10 ms
        // is allowed for the second toast.
        for (int i = 0; i < 2000 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("login failed", ShadowToast.getTextOfLatestToast());
    }

    private static String text(ListView list, int row, int id) {
        // Builds the row view straight from the adapter, so rows are read without laying out the
        // list.
        View item = list.getAdapter().getView(row, null, list);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** Draws the chart that the screen put into the given layout. */
    private static Bitmap draw(Activity screen, int layout) {
        // The screen puts its chart in as the layout's first child.
        View chart = ((ViewGroup) screen.findViewById(layout)).getChildAt(0);
        assertTrue(chart instanceof GraphicalView);
        // Gives the chart a fixed 480 × 640 size before it is drawn into a bitmap of the same
        // size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 640);
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean shows(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == color) {
                return true;
            }
        }
        return false;
    }
}

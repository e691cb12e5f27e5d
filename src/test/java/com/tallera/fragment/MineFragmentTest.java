/*
 * Exercises the Mine tab end to end under Robolectric: profile edits made on MyInfoActivity, an
 * avatar taken from the album and cropped, goals set on MyGoalActivity, and watch faces fetched
 * from the local server and written to BandStandIn. Before each test BandStandIn is installed and
 * the bind preferences stored; tests that need the link call connect(), and tearDown destroys that
 * service and stops the server. Screens opened from the tab are not started by Robolectric, so
 * open() reads the started intent and builds the activity itself, and leave() drives its finish
 * and the host's resume. The dial tests answer each written packet from the band's side through
 * answerDial.
 */
package com.tallera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tallera.R;
import com.tallera.activity.MyGoalActivity;
import com.tallera.activity.MyInfoActivity;
import com.tallera.band.BandStandIn;
import com.tallera.blue.LinkService;
import com.tallera.rules.Util;
import com.tallera.stubs.LocalServer;
import com.tallera.utils.Conversion;
import com.tallera.utils.MySharedPf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's profile, goals and watch faces. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Server path prefix under which the dial index, layout and resource files are served.
     */
    private static final String DIALS = "/hpluswatch/fw/171D/06/UI/";
    private final Context app = RuntimeEnvironment.getApplication();
    private BandStandIn band;
    /**
     * Null unless connect() ran, which tearDown checks before destroying it.
     */
    private ServiceController<LinkService> service;
    /**
     * Set by startMine; open() and leave() use it to read started intents and to resume the host.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void bindBand() {
        // Installed for every test, even those that never connect, together with the preferences a
        // bind leaves behind.
        band = BandStandIn.install();
        MySharedPf prefs = MySharedPf.getInstance(app);
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        LocalServer.stop();
    }

    /** LinkService connects the bound band and syncs it (which tells that it takes watch faces). */
    private void connect() {
        service = Robolectric.buildService(LinkService.class).create();
        // Five seconds of looper time for the connection and the sync that follows it.
        idle(5000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MineFragment startMine() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MineFragment mine = new MineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        idle(500);
        return mine;
    }

    /** Taps a row of the Mine tab and starts the screen that it opens. */
    private <T extends Activity> ActivityController<T> open(MineFragment mine, int row, Class<T> type) {
        mine.getView().findViewById(row).performClick();
        idle(500);
        // Robolectric records the intent instead of starting the screen; the assertion checks the
        // row opened the expected class before it is built with that intent.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pick(Activity screen, int row, String value) {
        screen.findViewById(row).performClick();
        idle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's only view is taken to be the NumberPicker.
        NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
        // The picker's value is set to the position of the wanted text among its displayed values,
        // which matches only when the picker's range starts at 0; a text not among them gives -1.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
    }

    /** Back on the profile screen, which sends the profile to the band as it goes. */
    private void leave(ActivityController<MyInfoActivity> info) {
        // The back row must finish the screen; the test then takes it through pause, stop and
        // destroy itself.
        info.get().findViewById(R.id.myinfo_back_rl).performClick();
        assertTrue(info.get().isFinishing());
        info.pause().stop().destroy();
        idle(500);
        // Pausing and resuming the host is how the return to the Mine tab happens here, so
        // whatever refreshes on resume has run before the checks.
        host.pause().resume();
        idle(500);
    }

    @Test
    public void profileIsShownOnTheMineTabAndSentToTheBand() {
        connect();
        MineFragment mine = startMine();
        ActivityController<MyInfoActivity> info = open(mine, R.id.mine_info_rl, MyInfoActivity.class);
        ((TextView) info.get().findViewById(R.id.myinfo_name)).setText("Lin");
        pick(info.get(), R.id.myinfo_age_rl, "30");
        pick(info.get(), R.id.myinfo_sex_rl, app.getString(R.string.male));
        pick(info.get(), R.id.myinfo_height_rl, "175");
        pick(info.get(), R.id.myinfo_weight_rl, "70");
        leave(info);

        assertEquals("Lin", text(mine.getView(), R.id.mine_nickname));
        // 70 / 1.75² ≈ 22.9 is expected as 22, with the fraction dropped; 114 and 142 are 60% and
        // 75% of 220 − 30 = 190, also with the fraction dropped.
        assertEquals("22", text(mine.getView(), R.id.txtBMI));
        assertEquals("114~142", text(mine.getView(), R.id.rzHeart));
        // The age picker is stored as a birth year: 30 years before the current calendar year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, MySharedPf.getInstance(app).getBirthYear());
        // height 175 cm, weight 70 kg, age 30, male
        assertTrue(band.written.toString(), band.written.containsAll(Arrays.asList("04AF", "0546", "2C1E", "2D00")));

        // In imperial units the screen takes feet and pounds; the band still gets cm and kg.
        MySharedPf.getInstance(app).setInchUnit(true);
        // Cleared so the next check sees only what the second visit sends; 5'9" is 69 in ≈ 175.3
        // cm and 154 lb ≈ 69.9 kg, so the same height and weight strings as before (AF is 175 and
        // 46 is 70 in hex) are expected again.
        band.written.clear();
        info = open(mine, R.id.mine_info_rl, MyInfoActivity.class);
        pick(info.get(), R.id.myinfo_height_rl, "5'9\"");
        pick(info.get(), R.id.myinfo_weight_rl, "154");
        // The height row shows the picked feet-and-inches text followed by the inch string.
        assertEquals("5'9\"" + app.getString(R.string.inch), text(info.get().getWindow().getDecorView(), R.id.myinfo_height_tv));
        leave(info);
        assertTrue(band.written.toString(), band.written.containsAll(Arrays.asList("04AF", "0546")));
    }

    @Test
    public void aCroppedPictureFromTheAlbumBecomesTheAvatar() throws Exception {
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MineFragment mine = startMine();
        ActivityController<MyInfoActivity> info = open(mine, R.id.mine_info_rl, MyInfoActivity.class);
        info.get().findViewById(R.id.myinfo_face).performClick();
        idle(500);
        // The avatar tap opens a popup window; its album entry starts a document picker.
        shadowOf((Application) app).getLatestPopupWindow().getContentView().findViewById(R.id.selectfromAlbum).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(info.get()).getNextStartedActivity().getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 400×300 picture is the album's result, wide enough to be told apart from the cropped
        // square later.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));

        // Request code 2 is the album result the screen waits for; it answers by starting the
        // crop.
        info.get().onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the crop writes its square where the screen asked, then the screen reads it through its FileProvider
        Uri cropped = shadowOf(info.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs here, so a 250×250 square is written at that path before request code 3
        // reports the crop as done.
        Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(cropped.getPath()));
        info.get().onActivityResult(3, Activity.RESULT_OK, null);
        leave(info);

        assertTrue(((ImageView) mine.getView().findViewById(R.id.mine_face)).getDrawable() instanceof BitmapDrawable);
        // Width 250 rather than 400 shows that the stored avatar, kept as a string in the
        // preferences, is the cropped square.
        assertEquals(250, Conversion.stringToBitmap(MySharedPf.getInstance(app).getString("headimage")).getWidth());
    }

    @Test
    public void goalsChangedOnMyGoalReachTheHomeCards() {
        // The home tab is started first so its pages exist when the new goals are applied.
        MainFragment home = MainFragmentTest.startHome();
        MineFragment mine = startMine();
        Activity goals = open(mine, R.id.mine_goal_rl, MyGoalActivity.class).get();
        idle(500);
        // One ruler unit is 8 dp in pixels; 110 units give 1000 + 110 × 100 = 12000 steps and 54
        // units give 54 / 6 = 9 hours.
        float unit = Util.dpToPx(app, 8);
        // step ruler: one tick of 100 steps per unit from 1000; sleep ruler: 6 units an hour
        goals.findViewById(R.id.boot3_foot_rules).scrollTo((int) (110 * unit), 0);
        goals.findViewById(R.id.boot3_sleep_rules).scrollTo((int) (54 * unit), 0);
        // The goals are checked only after the back row is tapped and the looper has run.
        goals.findViewById(R.id.mygoal_back_rl).performClick();
        idle(500);

        String target = app.getString(R.string.target_);
        assertEquals(target + 12000, text(MainFragmentTest.page(home, LWMainStepsFragment.class).getView(), R.id.tv_steps_target));
        assertEquals(target + 9 + app.getString(R.string.hour),
                text(MainFragmentTest.page(home, LWMainSleepFragment.class).getView(), R.id.tv_sleep_target));
        assertEquals(12000, MySharedPf.getInstance(app).getStepGoal());
    }

    private void serveDials() throws Exception {
        LocalServer.start();
        // Three dial entries share one resource file and one layout file and differ only in their
        // preview picture.
        StringBuilder files = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            files.append(i > 1 ? "," : "").append("{\"res_file\":\"r.txt\",\"layout_file\":\"l.txt\",\"effect_file\":\"e" + i + ".png\"}");
        }
        LocalServer.serve(DIALS + "171D_06_info.json", "{\"ui_files\":[" + files + "]}");
        // A single layout element, whose fields go into the one layout packet.
        LocalServer.serve(DIALS + "l.txt", "[{\"_1_type\":1,\"_2_sysid\":2,\"_4_x\":10,\"_5_y\":20,\"_6_width\":100,\"_7_height\":50,\"_8_page\":3}]");
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Bytes 0x00 to 0x13, written as the comma-separated text the resource's data field
            // holds.
            data.append(String.format("0x%02X,", i));
        }
        // 20 bytes: a header packet and two data packets
        LocalServer.serve(DIALS + "r.txt", "[{\"_2_page\":72,\"_3_len\":20,\"_4_data\":\"" + data + "\",\"_5_check\":1234}]");
    }

    private static void waitFor(GridView grid, int count) throws InterruptedException {
        // Polls up to 300 rounds of a 10 ms sleep and 10 ms of looper time until the grid has an
        // adapter and enough child views; the count assertion fails if fewer dials were loaded.
        for (int i = 0; i < 300 && (grid.getAdapter() == null || grid.getChildCount() < count); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(count, grid.getAdapter().getCount());
    }

    /**
     * The band's side of a watch-face transfer: each packet is answered with its number, its
     * checksum and state 01, except packet refuseAt (1-based), which is refused (state EE).
     */
    private void answerDial(XXPanPopupWindow popup, int refuseAt) throws InterruptedException {
        int answered = 0;
        // Runs until the sending popup closes or 1000 rounds pass, answering every packet written
        // since the last round.
        for (int i = 0; i < 1000 && popup.isShowing(); i++) {
            idle(10);
            // writtenBp holds each written packet as a 40-character hex string, which is turned
            // back into 20 bytes.
            while (answered < band.writtenBp.size()) {
                byte[] p = new byte[20];
                for (int k = 0; k < 20; k++) {
                    p[k] = (byte) Integer.parseInt(band.writtenBp.get(answered).substring(2 * k, 2 * k + 2), 16);
                }
                // Incremented before the check below, so refuseAt counts from 1 and 0 never
                // refuses.
                answered++;
                int sum = 0;
                for (byte b : p) {
                    // Unsigned sum of all 20 bytes, sent back high byte then low byte: a sum of
                    // 300 is answered as 01 2C.
                    sum += b & 0xff;
                }
                // Answers echo bytes 0 and 2 of a layout packet, whose first byte is F1, and bytes
                // 2 and 3 of any other packet.
                boolean layout = p[0] == (byte) 0xF1;
                // Packets starting with F2 get no answer.
                if (p[0] != (byte) 0xF2) {
                    band.notifyBp(new byte[]{layout ? p[0] : p[2], layout ? p[2] : p[3], (byte) (sum >> 8), (byte) sum,
                            (byte) (answered == refuseAt ? 0xEE : 1)});
                }
            }
            Thread.sleep(5);
        }
    }

    @Test
    public void aChosenDialIsSentToTheBandPacketByPacket() throws Exception {
        serveDials();
        connect();
        MineFragment mine = startMine();
        // the Mine tab previews two of the server's three dials
        waitFor(mine.xxListView, 2);
        // Clicking the preview of the second shown dial opens the popup kept in mine.popupWindow.
        mine.xxListView.getChildAt(1).findViewById(R.id.ivBiaoPan).performClick();
        XXPanPopupWindow popup = mine.popupWindow;
        TextView progress = popup.getContentView().findViewById(R.id.txtSendProgress);
        progress.performClick();
        // isSending is static, so it is read on the class and must be false again once the send
        // ends.
        assertTrue(XXPanPopupWindow.isSending);

        // 0 refuses nothing, so every packet gets state 01.
        answerDial(popup, 0);

        // three resource packets and their end packet, then the layout packet and its end
        assertEquals(6, band.writtenBp.size());
        // In the first packet 0048 and 0014 are the resource's page 72 and length 20 in hex.
        assertEquals("00030001004800140101", band.writtenBp.get(0).substring(0, 20));
        assertEquals("00030003", band.writtenBp.get(2).substring(0, 8));
        assertTrue(band.writtenBp.get(4).startsWith("F10101020100"));
        assertTrue(band.writtenBp.get(5).startsWith("F201"));
        // A complete send ends with 100%, the finish toast and the popup closed.
        assertEquals("100%", progress.getText().toString());
        assertEquals(app.getString(R.string.sendBiaoPanFinish), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertFalse(XXPanPopupWindow.isSending);
    }

    @Test
    public void aDialWhoseFilesCannotBeFetchedClosesAndFreesBack() throws Exception {
        LocalServer.start();
        // Both file names point at a path the server does not serve, so the fetch fails.
        LocalServer.serve(DIALS + "171D_06_info.json", "{\"ui_files\":[{\"res_file\":\"none.txt\",\"layout_file\":\"none.txt\"}]}");
        connect();
        MineFragment mine = startMine();
        waitFor(mine.xxListView, 1);
        mine.xxListView.getChildAt(0).findViewById(R.id.ivBiaoPan).performClick();
        mine.popupWindow.getContentView().findViewById(R.id.txtSendProgress).performClick();
        // Waits up to 300 rounds for the failed download to close the popup.
        for (int i = 0; i < 300 && mine.popupWindow.isShowing(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(app.getString(R.string.noNet), ShadowToast.getTextOfLatestToast());
        assertFalse(mine.popupWindow.isShowing());
        assertFalse(XXPanPopupWindow.isSending);
    }

    @Test
    public void aPacketRefusedByTheBandEndsTheSendWithItsError() throws Exception {
        serveDials();
        connect();
        MineFragment mine = startMine();
        // The row opens XXXWDeF, which lists all three served dials.
        XXXWDeF all = open(mine, R.id.bibbbItemView, XXXWDeF.class).get();
        waitFor(all.xxListView, 3);
        // Chooses the third dial through the list's item click.
        all.xxListView.performItemClick(all.xxListView.getChildAt(2), 2, 2);
        all.popupWindow.getContentView().findViewById(R.id.txtSendProgress).performClick();

        // The second written packet is answered with state EE.
        answerDial(all.popupWindow, 2);

        // nothing is written after the refused packet, and Back is free again
        assertEquals(2, band.writtenBp.size());
        // The failure toast carries the refusing state, 0xEE (238), as its format argument.
        assertEquals(app.getString(R.string.sendBiaoPanFailed, 0xEE), ShadowToast.getTextOfLatestToast());
        assertFalse(all.popupWindow.isShowing());
        assertFalse(XXPanPopupWindow.isSending);
        // With sending over, the back row finishes the screen.
        all.findViewById(R.id.mygoal_back_rl).performClick();
        idle(500);
        assertTrue(all.isFinishing());
    }
}

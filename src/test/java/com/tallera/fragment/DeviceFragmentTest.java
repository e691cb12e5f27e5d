/*
 * Connects LinkService to BandStandIn as a bound band, shows DeviceFragment in a bare
 * FragmentActivity, and drives its rows. The upgrade tests serve a version description and an
 * encoded firmware file from LocalServer, then play the system's part of DownloadManager by
 * copying the requested file into the Download folder and broadcasting completion; the app then
 * has to decode and check the file and start DfuUpgradeActivity, which starts DfuService. The
 * reset, unbind and reset-app tests tap a row, confirm its dialog, and check the band's received
 * commands, the preferences and the visible layouts.
 */
package com.tallera.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tallera.ProductList.HardSdk;
import com.tallera.R;
import com.tallera.activity.ZWBoot1Activity;
import com.tallera.band.BandStandIn;
import com.tallera.blue.LinkService;
import com.tallera.dfu.DfuService;
import com.tallera.dfu.DfuUpgradeActivity;
import com.tallera.stubs.LocalServer;
import com.tallera.utils.Config;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.PreferenceSettings;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * On the device tab: the firmware upgrade from the update server to the DFU start,
 * and reset band, unbind and reset app, each confirmed in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    /** Stands for the DFU zip. */
    private static final byte[] FIRMWARE = {'P', 'K', 3, 4, 20, 0, 0, 0, 8, 0};
    private final Context app = RuntimeEnvironment.getApplication();
    private final MySharedPf prefs = MySharedPf.getInstance(app);
    private BandStandIn band;
    private ServiceController<LinkService> service;
    private FragmentActivity host;
    private View tab;

    @Before
    public void connectBoundBandAndShowTheTab() {
        // The band is installed and its name, address and factory saved before the service is
        // created, and 5 simulated seconds let the connection settle before the tab is shown.
        band = BandStandIn.install();
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
        service = Robolectric.buildService(LinkService.class).create();
        idle(5);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views, including rlLinkedLayout, can
        // be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceFragment()).commitNow();
        tab = host.findViewById(R.id.rlLinkedLayout);
    }

    @After
    public void tearDown() {
        service.destroy();
        idle(1);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the row and confirms its dialog. */
    private void confirm(int row) {
        host.findViewById(row).performClick();
        // The click has just opened this row's confirmation, so the latest dialog is that one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    private static String md5(byte[] data) throws Exception {
        // signum 1 reads the digest as a positive number and %032x pads to 32 hex digits, so a
        // digest starting with byte 0x0a still begins with 0a instead of losing the zero.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** The update file as the update server serves it: Base64 of the DES-encrypted Base64 of the zip. */
    private static String updateFile(byte[] zip) throws Exception {
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes("UTF-8"))));
        // Encoding runs zip, Base64, DES, Base64; the app has to undo it in reverse order to get
        // the zip bytes back.
        return Base64.getEncoder().encodeToString(des.doFinal(Base64.getEncoder().encodeToString(zip).getBytes("UTF-8")));
    }

    /**
     * The server offers a newer firmware, the upgrade row finds it and the offer is accepted; the
     * system's part of the download (fetch, then the completion broadcast) is done here.
     */
    private void upgradeWith(String file, String md5) throws Exception {
        LocalServer.start();
        // The description gives version code 9999, a download url on the server, and the md5 the
        // decoded file is checked against.
        LocalServer.serve("/fw/update", "{\"versionCode\":9999,\"versionName\":\"9.9\",\"url\":\""
                + Config.SERVER_URL + "/fw/hplus.txt\",\"md5\":\"" + md5 + "\"}");
        LocalServer.serve("/fw/hplus.txt", file);
        host.findViewById(R.id.upgradeItemView).performClick();
        AlertDialog offer = null;
        // The check goes to a real local server, so this waits in real time: up to 50 rounds of
        // 100 ms, each also running 1 simulated second, until the offer dialog shows; if it never
        // does, offer stays null and the next line throws.
        for (int i = 0; i < 50 && offer == null; i++) {
            Thread.sleep(100);
            idle(1);
            offer = ShadowAlertDialog.getLatestAlertDialog();
        }
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // The app keeps the id of its download request under hplus.txt; the completion broadcast
        // below must carry this same id.
        long id = PreferenceSettings.getInstance(app).getLong("hplus.txt", -1L);
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
        // The public Download folder of the external storage, as on a device
        File target = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + download.getDestination().getLastPathSegment());
        target.getParentFile().mkdirs();
        // Fetches the url the request asked for from the local server into the file the request
        // named.
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The request is marked successful first, then the completion broadcast carries its id so
        // the app can match it to its request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(1);
        LocalServer.stop();
    }

    @Test
    public void firmwareUpdateFoundOnTheServerReachesTheDfuStart() throws Exception {
        upgradeWith(updateFile(FIRMWARE), md5(FIRMWARE));

        Intent upgrade = shadowOf(host).getNextStartedActivity();
        assertEquals(DfuUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        // Clears the services started so far, so the next started service can only come from
        // DfuUpgradeActivity.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Robolectric.buildActivity(DfuUpgradeActivity.class, upgrade).setup();
        Intent dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        assertEquals(BandStandIn.ADDRESS, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The file handed to DFU must hold exactly the FIRMWARE bytes, which shows both Base64
        // layers and the DES step were undone.
        assertArrayEquals(FIRMWARE, Files.readAllBytes(new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).toPath()));
    }

    @Test
    public void emptyUpdateFileIsRefused() throws Exception {
        // The description still names a valid md5; only the served file is empty, and that alone
        // is refused.
        upgradeWith("", md5(FIRMWARE));
        assertEquals(app.getString(R.string.firmwareError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void updateFileFailingItsCheckIsRefused() throws Exception {
        // The file decodes correctly but the md5 it is compared against is that of another byte
        // array, so the check fails.
        upgradeWith(updateFile(FIRMWARE), md5(new byte[]{1}));
        assertEquals(app.getString(R.string.firmwareFileCheckError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void resetBandReachesTheBand() {
        assertEquals(View.VISIBLE, tab.getVisibility());
        confirm(R.id.restoreItemView);
        assertTrue(band.written.contains("B65A"));
    }

    @Test
    public void unbindDisconnectsAndForgetsTheBand() {
        confirm(R.id.unBindItemView);
        idle(1);

        assertFalse(HardSdk.getInstance().isDevConnected());
        assertNull(prefs.getString("device_address"));
        assertNull(prefs.getString("device_name"));
        assertEquals(View.GONE, tab.getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rlSearchLayout).getVisibility());
    }

    @Test
    public void resetAppClearsItsDataAndStartsOver() throws InterruptedException {
        // Cleared first so that the reset can be seen setting it back to true.
        prefs.setFirstRun(false);
        confirm(R.id.restoreItemPhoneView);
        // Reset finishes the host some time later, so this polls in real time, up to 50 rounds of
        // 100 ms, each also running 1 simulated second.
        for (int i = 0; i < 50 && !host.isFinishing(); i++) {
            Thread.sleep(100);
            idle(1);
        }

        assertFalse(HardSdk.getInstance().isDevConnected());
        assertNull(prefs.getString("device_address"));
        assertTrue(prefs.isFirstRun());
        assertEquals(ZWBoot1Activity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests MapShotDialog, built from a time label and a JSON list of coordinates. The test instance
 * subscribes to the default EventBus and counts MapNotice events in notices. When a map snapshot
 * is handed to the dialog, the test expects a PNG named after the label under ruiteke in external
 * storage, one MapNotice, and both the dialog and its loading dialog closed. A dialog dismissed
 * before any snapshot must show no toast afterwards.
 */
package com.tallera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.tallera.eventbus.MapNotice;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapShotDialogTest {

    /**
     * Incremented by onMapNotice; the polling loop stops at the first event.
     */
    private int notices;

    @Subscribe
    public void onMapNotice(MapNotice notice) {
        notices++;
    }

    @Test
    public void snapshotIsSavedAsTheWorkoutPictureAndClosesTheDialogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadDataDialog loading = new LoadDataDialog(activity, "save");
        MapShotDialog dialog = new MapShotDialog(activity, "2024-02-01 08:00",
                "[{\"latitude\":39.9,\"longitude\":116.4},{\"latitude\":39.91,\"longitude\":116.41}]");
        // The JSON list holds two points, so two coordinates must be parsed.
        assertEquals(2, dialog.latLngs.size());
        dialog.setLoadingDialog(loading);
        dialog.show();
        loading.show();
        // Registered only after both dialogs are shown, so only a notice caused by the snapshot is
        // counted.
        EventBus.getDefault().register(this);

        // The snapshot callback is called directly with a 10 by 10 bitmap, so no map has to
        // render.
        dialog.onMapScreenShot(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Saving may finish off the main thread, so this polls up to 50 times of 100 ms until a
        // notice arrives.
        for (int i = 0; i < 50 && notices == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Unregistered before asserting, so a failed assertion does not leave this instance on the
        // shared bus.
        EventBus.getDefault().unregister(this);
        assertEquals(1, notices);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ruiteke/2024-02-01 08:00.png").exists());
        assertFalse(dialog.isShowing());
        assertFalse(loading.isShowing());
    }
    @Test
    public void aDialogClosedEarlyReportsNothingAfterwards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapShotDialog dialog = new MapShotDialog(activity, "2024-02-02 08:00",
                "[{\"latitude\":39.9,\"longitude\":116.4}]");
        dialog.show();
        dialog.dismiss();
        // Eleven seconds of main-looper time let any delayed task the dialog posted run, and it
        // must show no toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

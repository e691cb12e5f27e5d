/*
 * Writes a map snapshot bitmap to external storage as a PNG on a background thread and signals the
 * handler once the file is complete.
 */
package com.tallera.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the route snapshot of a Google map where the workout list looks for it.
 */
public class GoogleScreenShotHelper {

    /**
     * Writes snapshot to &lt;external storage&gt;/ruiteke/&lt;fileName&gt;.png (the workout's screenShortPath) on a
     * worker thread, then sends message 1 to handler. On failure nothing is sent: the caller's timeout reports it.
     */
    public static void saveScreenShot(final Bitmap snapshot, ViewGroup container, MapView mapView, final String fileName,
                                      final Handler handler, ViewGroup root) {
        // PNG compression and file I/O run off the calling thread, so the UI stays responsive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The snapshot goes into a directory "ruiteke" under external storage; mkdirs
                    // returns false when the directory already exists, and that is fine.
                    File dir = new File(Environment.getExternalStorageDirectory(), "ruiteke");
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".png"));
                    snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    // Sent only after close, so whoever handles message 1 reads a finished file.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

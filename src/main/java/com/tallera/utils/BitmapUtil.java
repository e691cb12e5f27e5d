/*
 * Loads a bitmap from a local path or an http(s) URL on a new thread, then sets it on the
 * ImageView from the view's UI thread. The view's tag holds the latest requested path, and a
 * finished load is applied only if that tag still matches, so stale results never overwrite a
 * newer request.
 */
package com.tallera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from a URL or a local file into an ImageView, off the main thread.
 */
public class BitmapUtil {

    /**
     * No placeholder and no error image; a failed load leaves the view unchanged.
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        loadImage(context, path, 0, 0, imageView);
    }

    /** Shows placeholderRes while loading and errorRes if the image cannot be loaded (0 = none). */
    public static void loadImage(Context context, final String path, int placeholderRes, final int errorRes, final ImageView imageView) {
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        }
        // A recycled list row may be given another path before this load ends; only the latest path is shown.
        imageView.setTag(path);
        // One plain thread per call, with no pool or cache, so a list that binds many rows starts
        // as many threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // post runs the update on the UI thread, because views may only be changed there.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares by identity with the String stored as the tag above, not by
                        // equals.
                        if (imageView.getTag() != path) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else if (errorRes != 0) {
                            imageView.setImageResource(errorRes);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        // Anything that is not an http or https URL is treated as a file path; BitmapFactory
        // returns null for a missing or unreadable file.
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return BitmapFactory.decodeFile(path);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(path).openConnection();
            // Both timeouts are 10 s; a stalled server fails with an exception, which is caught
            // below, instead of holding the thread forever.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A non-2xx response throws here and ends in the catch, which returns null.
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Encodes Java-serializable objects and bitmaps as Base64 text and decodes them back, so they can
 * sit in string preferences. Both directions use the DEFAULT flag, so the text a method writes can
 * be read by its matching method. The object and decode methods return null on failure instead of
 * throwing.
 */
package com.tallera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects and bitmaps as Base64 strings, for storing them in preferences.
 */
public class Conversion {

    /** Base64 of the object's Java serialization; null if it cannot be serialized. */
    public static String objectToString(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the buffered serialization data; reading the byte array before this
            // could lose the tail.
            out.close();
            // DEFAULT inserts line breaks in long output; decoding with DEFAULT accepts them.
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The object of objectToString; null for null, empty or unreadable input. */
    public static Object stringToObject(String string) {
        if (string == null || string.isEmpty()) {
            return null;
        }
        try {
            // Catches every failure, including bad Base64 (IllegalArgumentException) and an
            // unknown class (ClassNotFoundException).
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Base64 of the bitmap as PNG. */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect. A null bitmap throws
        // here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /** The bitmap of bitmapToString; null for null, empty or unreadable input. */
    public static Bitmap stringToBitmap(String string) {
        if (string == null || string.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image, so invalid data gives
            // null either way.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

/*
 * Static helpers that work independently of each other: height, weight and distance unit
 * conversions, deleting files and directory trees, resolving a content Uri to a file path, looking
 * up a contact name by phone number, and showing a short toast. The string conversions take and
 * return whole numbers as text and round to the nearest unit.
 */
package com.tallera.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class Utils {
    /**
     * Divides by 1.61 as the km-per-mile factor, so 10 km gives about 6.21.
     */
    public static float kmToMiles(float km) {
        return km / 1.61f;
    }

    /**
     * Returns the DATA column of the first row. The result is null when the resolver returns no
     * cursor or the cursor has no rows.
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(index);
        }
        cursor.close();
        return res;
    }

    /**
     * Appends the number to the contacts phone-filter URI and takes the display name of the first
     * match. It returns an empty string when nothing matches or any exception occurs.
     */
    public static String queryContactName(Context context, String number) {
        String contactName = "";
        try {
            String backNumber = number;
            Uri _uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + backNumber);
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            Cursor cursor = context.getContentResolver().query(_uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactName;
    }

    /**
     * Deletes files, recurses into subdirectories, then deletes the directory itself. Delete
     * results are not checked, so an entry that cannot be removed leaves its parent in place.
     * Null, missing or non-directory input does nothing.
     */
    public static void deleteDirectory(File file) {
        if (file == null || !file.exists() || !file.isDirectory())
            return;

        for (File file2 : file.listFiles()) {
            if (file2.isFile()) {
                file2.delete();
            } else if (file2.isDirectory()) {
                deleteDirectory(file2);
            }
        }
        file.delete();

    }

    /**
     * Only an existing regular file is deleted. Directories and missing paths return false.
     */
    public static boolean deleteFile(String path) {
        File f = new File(path);
        boolean result = false;
        if (f.isFile() && f.exists()) {
            result = f.delete();
        }
        return result;
    }

    /**
     * Removes only directory trees. A path to a plain file does nothing, because deleteDirectory
     * returns for non-directories.
     */
    public static void deletePath(String path) {
        File f = new File(path);
        deleteDirectory(f);
    }

    public static String getContactName(Context context, String phoneNum) {
        String contactName= queryContactName(context, phoneNum);
        return contactName;
    }

    /**
     * Expects input like 5'7" and reads the inches up to the double quote. Example: 5*30.48 +
     * 7*2.54 = 170.18, rounded to "170". Input without an apostrophe, such as "6", counts as feet
     * only and gives "183".
     */
    public static String feetInchesToCm(String feetInches) {
        String[] parts = feetInches.split("'");
        int feet = Integer.valueOf(parts[0]);
        int inches = 0;
        if (parts.length > 1) {
            String temp = parts[1];
            inches = Integer.valueOf(temp.substring(0, temp.indexOf("\"")));
        }
        double cm1 = feet * 30.48 + inches * 2.54;
        int cm = (int) Math.round(cm1);
        return "" + cm;
    }

    public static String cmToFeetInches(String cm) {
        // Multiplies by 12 as an int, then divides as a double and truncates. Example: "170" gives
        // 2040 / 30.48 = 66.93, so 66 inches, returned as 5'6".
        int totalInch = (int) (Integer.valueOf(cm) * 12 / 30.48);
        int feet = totalInch / 12;
        int inches = totalInch % 12;

        return feet + "'" + inches + "\"";
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: "150" gives 68.04, returned as "68". Non-integer text such as "150.5" makes
     * Integer.valueOf throw NumberFormatException.
     */
    public static String poundsToKg(String pounds) {
        double kg1 = Integer.valueOf(pounds) * 0.4536;
        int kg = (int) Math.round(kg1);
        return "" + kg;
    }

    public static String kgToPounds(String kg) {
        // Example: "68" gives 149.6, rounded to "150".
        double pounds1 = Integer.valueOf(kg) * 2.2;
        int pounds = (int) Math.round(pounds1);
        return "" + pounds;
    }

}

// Stand-in for LogUtils (com.apkfuns.logutils, served by no registry): the one member the app calls, a debug log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    public static void d(Object msg) {
        // Plain String.valueOf here; LogUtils itself formats collections, arrays and JSON.
        Log.d("LogUtils", String.valueOf(msg));
    }
}

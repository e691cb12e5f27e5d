/*
 * Shows a short toast with a string resource, using the application context so no activity is
 * needed.
 */
package com.tallera.tool;

import android.widget.Toast;

import com.tallera.app.MyApplication;

public class ToastBox {

    public static void showToast(int resId) {
        Toast.makeText(MyApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}

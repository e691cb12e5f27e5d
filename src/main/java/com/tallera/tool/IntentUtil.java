/*
 * Starts an activity of the given class from another activity with a plain explicit intent.
 */
package com.tallera.tool;

import android.app.Activity;
import android.content.Intent;

public class IntentUtil {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}

/*
 * Converts between dp and px with the display density and reports the screen width, all from the
 * context's resources.
 */
package com.tallera.rules;

import android.content.Context;

/**
 * dp/px conversions and the screen width for the rule views.
 */
public class Util {

    /**
     * For example, 20 dp at density 2.0 gives 40.0 px; the result is not rounded.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The width in px of the current display configuration, so it changes when the screen rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

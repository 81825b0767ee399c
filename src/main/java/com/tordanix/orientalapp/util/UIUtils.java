/*
 * Converts dp to pixels and reads the screen width in pixels.
 */
package com.tordanix.orientalapp.util;

import android.content.Context;

public class UIUtils {

    public static int dip2px(float dip, Context context) {
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 is 22.5 + 0.5 = 23.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Opens an activity with a slide-up entrance; 0 as the exit animation leaves the calling screen in
 * place without any animation.
 */
package com.tordanix.orientalapp.util;

import android.app.Activity;
import android.content.Intent;

import com.tordanix.orientalapp.R;

public class ActivityUtil {

    /**
     * Starts a screen that slides up from the bottom; it closes with activity_out_to_bottom.
     */
    public static void startActivityFromBottom(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_bottom, 0);
    }
}

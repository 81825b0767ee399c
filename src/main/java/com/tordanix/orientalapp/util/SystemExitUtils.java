/*
 * Keeps a static list of open activities so that exit can finish them all at once. Activities add
 * and remove themselves.
 */
package com.tordanix.orientalapp.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so a flow can close them all at once. The process keeps running.
 */
public class SystemExitUtils {
    /**
     * Holds strong references, so an activity stays reachable until remove is called for it. The
     * list is unsynchronized and meant for the main thread.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity. One started just before this call is not created yet, so
     * it stays.
     */
    public static void exit() {
        // Loops over a copy, so an activity removing itself from the list during finish cannot
        // disturb the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Cleared even if a finished activity never calls remove.
        activities.clear();
    }

    /**
     * Closes the screens left behind (e.g. the order flow) after the caller has started the home
     * screen.
     */
    public static void logout() {
        exit();
    }
}

/*
 * Debug-level logging under one shared tag, sent only while isDebug is true.
 */
package com.tordanix.orientalapp.util;

import android.util.Log;

import com.tordanix.orientalapp.BuildConfig;

/**
 * Debug logging that is silent in release builds.
 */
public class LogUtil {
    private static final String TAG = "orientalapp";
    /**
     * Starts as the build's debug flag but is public and not final, so it can be switched at
     * runtime.
     */
    public static boolean isDebug = BuildConfig.DEBUG;

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}

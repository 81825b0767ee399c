/*
 * Tells whether any network is connected right now.
 */
package com.tordanix.orientalapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkState {

    public static boolean isNetWorkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no network at all, and isConnected is false while a
        // network is still connecting; both give false.
        return info != null && info.isConnected();
    }
}

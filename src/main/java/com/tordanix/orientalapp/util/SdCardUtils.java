package com.tordanix.orientalapp.util;

import android.os.Environment;

public class SdCardUtils {

    /**
     * Returns the external storage root whether or not it is mounted; FileUtil.isSdCardExists is
     * the mount check.
     */
    public static String getExternalSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

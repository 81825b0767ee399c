/*
 * Builds the app's folder paths under one base folder and gives small file helpers. The three
 * public paths are worked out once, when the class loads, from the external storage root plus the
 * Image, data and download sub-paths. They are not final, so they can be pointed elsewhere later.
 * getPath turns a file or content Uri into a local path.
 */
package com.tordanix.orientalapp.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * App folders. They start on the external storage and BaseApplication moves them under the
 * internal cache dir when no SD card is mounted.
 */
public class FileUtil {
    private static final String BASE_FOLDER = "/orientalConsult";

    /**
     * Evaluated once, so a later change in storage state does not update it on its own.
     */
    public static String DEFAULT_CACHE_FOLDER = SdCardUtils.getExternalSdCardPath() + getImageCachePath();
    public static String DEFAULT_CACHE_PRIVATE = SdCardUtils.getExternalSdCardPath() + getDataPath();
    public static String APK_DOWNLOAD = SdCardUtils.getExternalSdCardPath() + getDownloadPath();

    /**
     * True only when the primary external storage is mounted read-write; read-only counts as
     * absent.
     */
    public static boolean isSdCardExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getImageCachePath() {
        return BASE_FOLDER + "/Image";
    }

    public static String getDataPath() {
        return BASE_FOLDER + "/data";
    }

    public static String getDownloadPath() {
        return BASE_FOLDER + "/download";
    }

    /**
     * Creates the folder when missing and returns it.
     */
    public static File checkAndMkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned File may still be missing if
            // creation failed.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Last path segment, e.g. "/a/b/c.png" gives "c.png".
     */
    public static String getFileName(String path) {
        // With no '/', lastIndexOf gives -1, so the whole text is returned: "c.png" gives "c.png".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Local file path of a file or content Uri; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already holds the path; any other Uri is resolved through the content
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read, and a cursor with no rows leaves path null.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // Closed in both cases so the cursor does not stay open.
            cursor.close();
        }
        return path;
    }
}

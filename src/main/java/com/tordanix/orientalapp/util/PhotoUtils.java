/*
 * Image-loading setup plus bitmap helpers. myPicImageOptions caches in memory and on disk, and
 * shows the default head icon for a missing URI or a failed load. getImageLoaderConfig makes that
 * the default for every display. readPictureDegree and rotaingImageView work as a pair: read the
 * EXIF angle, then rotate by it so the photo stands upright.
 */
package com.tordanix.orientalapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tordanix.orientalapp.R;

import java.io.File;
import java.io.IOException;

public class PhotoUtils {

    public static DisplayImageOptions myPicImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.icon_head_default)
            .showImageOnFail(R.drawable.icon_head_default)
            .build();

    public static ImageLoaderConfiguration getImageLoaderConfig(Context context, File cacheDir) {
        // Also the app's image folder (photos, avatars), so make sure it exists in either location.
        cacheDir.mkdirs();
        // UnlimitedDiskCache puts no size limit on the cache folder; files build up until
        // something deletes them.
        return new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(myPicImageOptions)
                .build();
    }

    /**
     * Rotation in degrees recorded in the photo's EXIF data; 0 when none or unreadable.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped, transposed and normal orientations fall through to 0, so only pure
            // rotations are corrected.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            // An unreadable file is treated as unrotated and returns 0 instead of failing.
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new bitmap and leaves the source untouched; a 90-degree turn makes a 400×300
        // bitmap 300×400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void recycle(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so calling this twice does nothing the
        // second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

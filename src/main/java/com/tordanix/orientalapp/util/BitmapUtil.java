/*
 * Image helpers: EXIF rotation (passed on to PhotoUtils), saving a bitmap to a file, and turning
 * an image file into a small icon of fixed height. saveBitmapAsFile only prints write errors, so
 * the caller cannot tell when the file was not written. getScaleDraw returns null instead of
 * throwing for a missing or undecodable file.
 */
package com.tordanix.orientalapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /** Height of the icons made by getScaleDraw. */
    private static final int ICON_HEIGHT_DP = 20;

    public static int getDigree(String path) {
        return PhotoUtils.readPictureDegree(path);
    }

    public static Bitmap originBitmap(int degree, Bitmap bitmap) {
        return PhotoUtils.rotaingImageView(degree, bitmap);
    }

    /**
     * Writes the bitmap to path, PNG for a ".png" path and JPEG otherwise.
     */
    public static void saveBitmapAsFile(Bitmap bitmap, String path) {
        // toLowerCase makes ".PNG" match as well; everything else, ".webp" included, becomes JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Try-with-resources closes the stream even when compress fails part way.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // 100 is the highest JPEG quality; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image file as an icon 20dp high; null when there is no path or it cannot be decoded.
     */
    public static Drawable getScaleDraw(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int height = UIUtils.dip2px(ICON_HEIGHT_DP, context);
        // Width keeps the aspect ratio, multiplied before dividing: a 400×200 image at density 2
        // gets height 40 and width 400×40/200 = 80. Math.max stops a very tall image, such as
        // 1×1000, from getting width 0.
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}

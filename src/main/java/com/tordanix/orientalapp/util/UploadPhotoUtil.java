/*
 * Loads an image from disk at a reduced size without first decoding it at full size.
 */
package com.tordanix.orientalapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UploadPhotoUtil {

    /**
     * Decodes the image at the largest power-of-two sample size that keeps it at least
     * width x height. With fit, it is then scaled down to lie within width x height.
     */
    public static Bitmap getUpLoadImage(String path, int width, int height, boolean fit) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height into options, with no pixel memory
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample keeps doubling while the halved image still covers both limits. A 4000×3000
        // image with limits 800×800 stops at sample 2, because 4000/4 = 1000 is still at least 800
        // but 3000/4 = 750 is below 800.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Continuing that example, fit scales 2000×1500 by min(0.4, 0.53) = 0.4 to 800×600, then
        // frees the larger bitmap.
        if (fit && bitmap != null && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }
}

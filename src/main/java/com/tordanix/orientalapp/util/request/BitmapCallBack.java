/*
 * Callback through which a loaded Bitmap is handed back to its caller.
 */
package com.tordanix.orientalapp.util.request;

import android.graphics.Bitmap;

public   interface BitmapCallBack {

    void dataCallBack(Bitmap  bitmap);
}

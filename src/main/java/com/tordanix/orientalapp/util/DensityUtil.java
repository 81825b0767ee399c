/*
 * Returns the display's width and height in pixels as a new Point on every call.
 */
package com.tordanix.orientalapp.util;

import android.graphics.Point;
import android.view.Display;

public class DensityUtil {

    /**
     * Display width (x) and height (y) in pixels.
     */
    public static Point getDisplaySize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}

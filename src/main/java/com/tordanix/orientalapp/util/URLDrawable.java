/*
 * A drawable that draws nothing until a real drawable is given. It then takes that drawable's
 * bounds and draws it in its own place.
 */
package com.tordanix.orientalapp.util;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Placeholder handed to Html.fromHtml; it draws the downloaded drawable once it is set.
 */
public class URLDrawable extends BitmapDrawable {
    private Drawable drawable;

    public void setDrawableBound(Drawable drawable) {
        this.drawable = drawable;
        // The other drawable must already have bounds set, because this one copies them to set its
        // own size.
        setBounds(drawable.getBounds());
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}

/*
 * Passes touch events to the support ViewPager. When the ViewPager throws
 * IllegalArgumentException, the event is reported as not handled instead of crashing the app.
 */
package com.tordanix.orientalapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable PhotoViews: their pinch gestures can make ViewPager throw
 * "pointerIndex out of range", which is ignored here.
 */
public class JSViewPager extends ViewPager {

    public JSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false from intercept leaves the gesture with the child, so a pinch keeps
            // zooming the photo.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

/*
 * Listener that WheelView notifies from setCurrentItem with the old and new index.
 */
package com.tordanix.orientalapp.view.wheel;

public interface OnWheelChangedListener {
    /**
     * Called when the current item of the wheel changes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

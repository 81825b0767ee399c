/*
 * Gives WheelView its item count and the item text by index, reading straight from the list passed
 * to the constructor.
 */
package com.tordanix.orientalapp.view.wheel;

import java.util.List;

/**
 * Wheel items from a list of strings. The list is kept, not copied, so later changes show.
 */
public class StrericWheelAdapter {
    private final List<String> items;

    public StrericWheelAdapter(List<String> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItem(int index) {
        return items.get(index);
    }
}

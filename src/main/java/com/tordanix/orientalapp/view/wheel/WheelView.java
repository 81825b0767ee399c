/*
 * Draws up to five items centred on currentItem and shifts them by offset while a finger drags.
 * Moving more than half an item height steps currentItem through setCurrentItem, which notifies
 * the listeners, and folds the offset back. On release, a Scroller eases offset to zero through
 * computeScroll; the Scroller exists only after setInterpolator, and without one the items jump
 * into place.
 */
package com.tordanix.orientalapp.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker showing the current item and its neighbours. Dragging up or down moves one item per
 * item height; on release the items settle back into place.
 */
public class WheelView extends View {
    /**
     * An odd count, so the current item sits in the middle with two items on each side.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 36 dp per row; the text is 18 dp.
     */
    private final int itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private StrericWheelAdapter adapter;
    private int currentItem;
    private Scroller scroller;
    private float lastY;
    /**
     * How far the items are dragged from their resting place, in pixels.
     */
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (36 * density);
    }

    public void setAdapter(StrericWheelAdapter adapter) {
        this.adapter = adapter;
        // The new list may be shorter (31 days -> February).
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        invalidate();
    }

    /**
     * Selects the item at index (ignored when out of range); a change notifies the listeners.
     */
    public void setCurrentItem(int index) {
        // setAdapter changes currentItem without going through this method, so it notifies no
        // listener.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    /**
     * Sets the interpolator of the settle movement after a drag.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public String getCurrentItemValue() {
        return adapter.getItem(currentItem);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits four digits of text plus one item height of margin; height fits five rows.
        setMeasuredDimension(resolveSize((int) paint.measureText("0000") + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float x = getWidth() / 2f;
        // Subtracting half of ascent plus descent centres the glyphs vertically on the middle
        // line.
        float y = getHeight() / 2f + offset - (paint.ascent() + paint.descent()) / 2;
        // i runs from -2 to 2; rows past either end of the list are skipped, so nothing shows
        // above the first item.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (index >= 0 && index < adapter.getItemsCount()) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(adapter.getItem(index), x, y + i * itemHeight, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null) {
                    // A new touch stops any settle still running, so it does not fight the drag.
                    scroller.forceFinished(true);
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings earlier items to the middle, dragging up later ones.
                while (offset > itemHeight / 2f && currentItem > 0) {
                    // Example with 36 px rows: offset 50 exceeds 18, so it becomes 14 and the
                    // previous item becomes current; the loop repeats when a fast drag covers
                    // several rows.
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At the list's ends the loops cannot step, so the offset is clamped to half a row
                // either way.
                offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scroller != null) {
                    // Scrolls the y value from offset to 0, and computeScroll copies it back into
                    // offset each frame; the int cast drops the fraction.
                    scroller.startScroll(0, (int) offset, 0, (int) -offset);
                } else {
                    offset = 0;
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            // The Scroller's y is used as a one-dimensional value; the view itself never scrolls.
            offset = scroller.getCurrY();
            invalidate();
        }
    }
}

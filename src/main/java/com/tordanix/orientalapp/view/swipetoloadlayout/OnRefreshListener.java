/*
 * Callback that SwipeToLoadLayout calls when a refresh starts.
 */
package com.tordanix.orientalapp.view.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}

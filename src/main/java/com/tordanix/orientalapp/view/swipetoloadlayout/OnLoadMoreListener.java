/*
 * Callback that SwipeToLoadLayout calls when a load-more starts.
 */
package com.tordanix.orientalapp.view.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}

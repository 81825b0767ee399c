/*
 * Adds load-more on top of pull-to-refresh. A scroll listener, installed on the list passed to
 * setListView, starts a load when the last row is visible; the footer marks it, and the caller
 * ends it with setLoading(false). A load needs a listener, no load or refresh already running, and
 * a row count not yet loaded; setRefreshing clears that count. setListView must be called before
 * setLoading, which uses the list directly.
 */
package com.tordanix.orientalapp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A SwipeRefreshLayout that also loads more: when its list shows the last row it shows a
 * "加载中..." footer and calls OnLoadListener.onLoad(); setLoading(false) hides the footer.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private ListView listView;
    private OnLoadListener onLoadListener;
    private final TextView footer;
    private boolean loading;
    /**
     * Row count when loading last started: layout passes report the same end of the list
     * again, so each row count loads only once.
     */
    private int loadedCount = -1;

    public interface OnLoadListener {
        void onLoad();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        // 12 dp of vertical padding, converted to pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 19 visible out of 20 gives 10 + 10 >= 20, so loading starts
                // once; later passes with 20 rows do nothing until the count changes.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != loadedCount && !loading && !isRefreshing() && onLoadListener != null) {
                    loadedCount = totalItemCount;
                    // loading stays true until the caller ends it, which blocks further loads even
                    // though the footer adds a row to the count.
                    setLoading(true);
                    onLoadListener.onLoad();
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            // The false argument makes the footer row not selectable.
            listView.addFooterView(footer, null, false);
        } else {
            listView.removeFooterView(footer);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // The rows were replaced, so their end may load again.
        loadedCount = -1;
    }
}

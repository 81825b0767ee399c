/*
 * Wraps a list in a FrameLayout that adds one spinner over it. Two flows share the refreshing and
 * loadingMore flags, so only one runs at a time. A downward drag at the list's top becomes a pull
 * that shifts the list and, once far enough, calls setRefreshing(true); a scroll listener calls
 * setLoadingMore(true) when the last row shows. Each flow calls its listener as it starts, and the
 * caller must end it with the matching setter and false, which hides the spinner.
 */
package com.tordanix.orientalapp.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tordanix.orientalapp.R;

/**
 * Wraps the list with id swipe_target. Pulling down with the list at its top refreshes; the list
 * reaching its last row loads more. A small spinner shows while either runs.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private AbsListView target;
    private ProgressBar progress;
    /**
     * The smallest move that counts as a drag, taken from the system's touch slop.
     */
    private final int touchSlop;
    /**
     * A pull must reach 64 dp of finger travel to refresh.
     */
    private final int pullDistance;
    /**
     * Y of the last ACTION_DOWN, where each drag is measured from.
     */
    private float downY;
    /**
     * Row count when load-more last started: layout passes report the same end of the list
     * again, so each row count loads more only once.
     */
    private int loadedCount = -1;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires a child with id swipe_target that is an AbsListView.
        target = (AbsListView) findViewById(R.id.swipe_target);
        target.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 5 rows visible from row 15 of 20 gives 20 >= 20, so a load starts and
                // loadedCount becomes 20; later scroll reports with 20 rows are skipped.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != loadedCount && loadMoreEnabled && !isBusy()) {
                    loadedCount = totalItemCount;
                    setLoadingMore(true);
                }
            }
        });
        // The spinner is added after inflation, so it is the last child and draws over the list.
        progress = new ProgressBar(getContext());
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * true starts a refresh (calls onRefresh) when enabled and idle; false ends it.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            this.refreshing = false;
            // The rows were replaced, so their end may load more again.
            loadedCount = -1;
            progress.setVisibility(GONE);
        } else if (refreshEnabled && !isBusy()) {
            // Reached only when refresh is enabled and neither flow runs; otherwise a true request
            // is dropped without any call.
            this.refreshing = true;
            showProgress(Gravity.TOP);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        }
    }

    /**
     * true starts loading more (calls onLoadMore) when enabled and idle; false ends it.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            this.loadingMore = false;
            progress.setVisibility(GONE);
        } else if (loadMoreEnabled && !isBusy()) {
            this.loadingMore = true;
            showProgress(Gravity.BOTTOM);
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    private boolean isBusy() {
        return refreshing || loadingMore;
    }

    /**
     * Places the spinner at the horizontal centre of the given edge: TOP for refresh, BOTTOM for
     * load-more.
     */
    private void showProgress(int gravity) {
        ((LayoutParams) progress.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | gravity;
        progress.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Each gesture's start is recorded here, because children usually consume the down
            // event and onTouchEvent never sees it.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag with the list at its top becomes a pull.
                return refreshEnabled && !isBusy() && ev.getY() - downY > touchSlop
                        && !target.canScrollVertically(-1);
        }
        // Other actions stay with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch: keep it only if a pull can start.
                downY = ev.getY();
                return refreshEnabled && !isBusy();
            case MotionEvent.ACTION_MOVE:
                // The list follows at half the finger's travel and never rises above its resting
                // place: dy 200 moves it 100 px, dy -30 moves it 0.
                target.setTranslationY(Math.max(0, dy / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                // Release refreshes only on ACTION_UP with at least pullDistance of finger travel,
                // which is 64 dp of finger or 32 dp of list movement; CANCEL only snaps the list
                // back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= pullDistance) {
                    setRefreshing(true);
                }
                break;
        }
        // Keeps the rest of the gesture once this view owns it.
        return true;
    }
}

package com.lorberix.client.android.tefspaincommon.view;

import android.widget.AbsListView;

/**
 * A list's scroll listener asking for more rows when the end of the list comes into view, once per
 * list length (a list that grows, or is refilled, asks again).
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

    public interface Callback {
        /** The last rows are in view: load the next page if there is one. */
        void onLoadMore();

        /** The list stopped scrolling. */
        void onIdle();
    }

    /** Rows from the end at which more are asked for. */
    private static final int THRESHOLD = 2;

    private final Callback callback;
    private int requestedAtCount = -1;

    public EndlessScrollListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && callback != null) {
            callback.onIdle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < requestedAtCount) {
            // The list was refilled with fewer rows.
            requestedAtCount = -1;
        }
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - THRESHOLD;
        if (atEnd && totalItemCount != requestedAtCount && callback != null) {
            requestedAtCount = totalItemCount;
            callback.onLoadMore();
        }
    }

    /** Lets the current list length ask for more again (after a failed load). */
    public void reset() {
        requestedAtCount = -1;
    }
}

package com.taldevio.utils.phoneregister;

import android.widget.AbsListView;

/**
 * Keeps the pinned header in step with the first visible row, then passes the event on.
 */
class ScrollHandler implements AbsListView.OnScrollListener {
    final StickyHeaderListView owner;

    ScrollHandler(StickyHeaderListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.scrollListener != null) {
            owner.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.firstVisiblePosition = firstVisibleItem;
        if (owner.stickyHeader != null && visibleItemCount > 1) {
            owner.updateHeaderPosition();
        }
        if (owner.scrollListener != null) {
            owner.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

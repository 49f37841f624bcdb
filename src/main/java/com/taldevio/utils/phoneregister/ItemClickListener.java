package com.taldevio.utils.phoneregister;

import android.view.View;

/**
 * Told which child row of which section of a StickyHeaderListView was tapped.
 */
public interface ItemClickListener {
    void onItemClick(StickyHeaderListView parent, View view, int section, int child);
}

package com.taldevio.utils.phoneregister;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns a tap on the flat list into section and child and hands it to the view's listener; taps
 * on title rows are ignored.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {
    final StickyHeaderListView owner;

    ItemClickHandler(StickyHeaderListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.itemClickListener == null || owner.wrappedAdapter.isSectionStart(position)) {
            return;
        }
        int section = owner.wrappedAdapter.getSectionForPosition(position);
        int child = position - owner.wrappedAdapter.sectionStartPositions.get(section) - 1;
        owner.itemClickListener.onItemClick(owner, view, section, child);
    }
}

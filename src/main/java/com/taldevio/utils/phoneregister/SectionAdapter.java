package com.taldevio.utils.phoneregister;

import android.view.View;
import android.view.ViewGroup;

/**
 * Data of a StickyHeaderListView: sections with a title row and child rows.
 */
public abstract class SectionAdapter {
    private final StickyHeaderListView view;

    public SectionAdapter(StickyHeaderListView view) {
        this.view = view;
    }

    public abstract int getSectionCount();

    public abstract int getChildCount(int section);

    public abstract Object getChild(int section, int child);

    public abstract View getChildView(int section, int child, View convertView, ViewGroup parent);

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    public abstract String getSectionTitle(int section);

    /** Shows the title on a view made by getSectionView (the pinned header). */
    public abstract void bindSectionTitle(View sectionView, String title);

    /** Rebuilds the list after the data changed. */
    public void notifyDataSetChanged() {
        view.refresh();
    }
}

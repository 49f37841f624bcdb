/*
 * Shows a SectionAdapter in a ListView, wrapped by a FlattenedAdapter, with a copy of the current
 * section's title view laid over the top of the list. updateStickyHeader rebuilds that overlay for
 * the section containing firstVisiblePosition. updateHeaderPosition retitles the overlay and
 * shifts it up while the next title scrolls underneath. setAdapter has to run before refresh,
 * scrollToChild or setSelection, because all of them use the wrapped adapter.
 */
package com.taldevio.utils.phoneregister;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class StickyHeaderListView extends RelativeLayout {
    private ListView listView;
    private SectionAdapter sectionAdapter;
    FlattenedAdapter wrappedAdapter;
    View stickyHeader;
    /**
     * Flat position of the first visible row. Nothing in this class changes it, so the header
     * reflects whatever value it holds when the update methods run.
     */
    int firstVisiblePosition;
    private int headerHeight;
    ItemClickListener itemClickListener;
    AbsListView.OnScrollListener scrollListener;

    public StickyHeaderListView(Context context) {
        super(context);
        init(context);
    }

    final void refresh() {
        wrappedAdapter.notifyDataSetChanged();
        updateStickyHeader();
    }

    private void init(Context context) {
        listView = new ListView(context);
        // A zero cache color hint and an empty ColorDrawable selector make both transparent.
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable());
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(new ScrollHandler(this));
        listView.setOnItemClickListener(new ItemClickHandler(this));
        listView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(listView);
    }

    private void updateStickyHeader() {
        if (stickyHeader != null) {
            // The old overlay is removed first so that only one header is attached. When the list
            // is empty, no new header is added.
            removeView(stickyHeader);
        }

        if (wrappedAdapter.getCount() == 0) {
            return;
        }

        int groupPosition = wrappedAdapter.getSectionForPosition(firstVisiblePosition);
        int sectionStartPosition = wrappedAdapter.sectionStartPositions.get(groupPosition);
        // A null convertView forces a fresh view, kept separate from the rows the ListView
        // recycles.
        stickyHeader = wrappedAdapter.getView(sectionStartPosition, null, this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(stickyHeader, lp);
        // Zero specs mean unspecified mode, which gives the header's natural height for the
        // push-up calculation.
        stickyHeader.measure(0, 0);
        headerHeight = stickyHeader.getMeasuredHeight();
        updateHeaderPosition();
    }

    // Pushes the pinned header up while the next section's header scrolls in.
    final void updateHeaderPosition() {
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) stickyHeader.getLayoutParams();
        // On a section's last row, child 1 of the list is the next section's title. For example, a
        // header height of 60 and that title's top at 20 give a top margin of -40, sliding the
        // header 40 pixels up so the two never overlap.
        if (wrappedAdapter.isSectionEnd(firstVisiblePosition)) {
            int groupPosition = wrappedAdapter.getSectionForPosition(firstVisiblePosition);
            String section = sectionAdapter.getSectionTitle(groupPosition);
            sectionAdapter.bindSectionTitle(stickyHeader, section);
            int secondChildTop = listView.getChildAt(1).getTop();
            if (secondChildTop < headerHeight) {
                lp.setMargins(0, secondChildTop - headerHeight, 0, 0);
                stickyHeader.setLayoutParams(lp);
                return;
            }
        }

        // Otherwise the header sits flush at the top. Retitling at both section starts and section
        // ends keeps it correct when scrolling either way.
        lp.topMargin = 0;
        stickyHeader.setLayoutParams(lp);
        if (wrappedAdapter.isSectionStart(firstVisiblePosition)) {
            int groupPosition = wrappedAdapter.getSectionForPosition(firstVisiblePosition);
            String section = sectionAdapter.getSectionTitle(groupPosition);
            sectionAdapter.bindSectionTitle(stickyHeader, section);
        }
    }

    public void scrollToChild(int groupPosition, int childPosition) {
        int sectionStartPosition = wrappedAdapter.sectionStartPositions.get(groupPosition);
        // The + 1 skips the title row: section start 3 and child 0 give flat position 4.
        int parentPosition = sectionStartPosition + childPosition + 1;
        listView.setSelection(parentPosition);
    }

    public SectionAdapter getAdapter() {
        return sectionAdapter;
    }

    public void setAdapter(SectionAdapter adapter) {
        this.sectionAdapter = adapter;
        this.wrappedAdapter = new FlattenedAdapter(adapter);
        listView.setAdapter(wrappedAdapter);
        updateStickyHeader();
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setSelection(int position) {
        // Takes a section index; a child of -1 lands on that section's title row.
        scrollToChild(position, -1);
    }

}

/*
 * Turns a SectionAdapter's sections into one flat ListView list, with each non-empty section's
 * title placed before its children. It records where every section starts and ends so that flat
 * positions can be mapped back to section and child indexes. Title rows use view type 0 and child
 * rows use type 1.
 */
package com.taldevio.utils.phoneregister;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

class FlattenedAdapter extends BaseAdapter {
	private ArrayList<Object> items;
	private SectionAdapter sectionAdapter;
	/**
	 * Flat position of each section's title row. It is package-visible because
	 * StickyHeaderListView reads it directly.
	 */
	ArrayList<Integer> sectionStartPositions;
	private ArrayList<Integer> sectionEndPositions;

	public FlattenedAdapter(SectionAdapter adapter) {
		this.sectionAdapter = adapter;
		this.items = new ArrayList<Object>();
		this.sectionStartPositions = new ArrayList<Integer>();
		this.sectionEndPositions = new ArrayList<Integer>();
		rebuild();
	}

	// Flattens every non-empty section into a title row followed by its children.
	private void rebuild() {
		items.clear();
		sectionStartPositions.clear();
		sectionEndPositions.clear();

		int sections = sectionAdapter.getSectionCount();
		for (int i = 0; i < sections; i++) {
			int rows = sectionAdapter.getChildCount(i);
			if (rows <= 0) {
				continue;
			}
			sectionStartPositions.add(items.size());
			items.add(sectionAdapter.getSectionTitle(i));
			for (int j = 0; j < rows; j++) {
				items.add(sectionAdapter.getChild(i, j));
			}
			// Example: section A with 2 rows and section B with 1 give items [A, a1, a2, B, b1],
			// starts [0, 3] and ends [2, 4].
			sectionEndPositions.add(items.size() - 1);
		}
	}

	/**
	 * Returns the last section whose start is at or before position. With starts [0, 3], position
	 * 2 stops at i = 1 and gives 0, while position 4 passes both and gives 1. The index counts
	 * only non-empty sections, so it matches the source adapter's group index only when no section
	 * is empty, as CountryListAdapter ensures.
	 */
	public int getSectionForPosition(int position) {
		int size = sectionStartPositions.size();
		for (int i = 0; i < size; i++) {
			if (position < sectionStartPositions.get(i)) {
				return i - 1;
			}
		}
		return size - 1;
	}

	public boolean isSectionStart(int position) {
		int size = sectionStartPositions.size();
		for (int i = 0; i < size; i++) {
			if (sectionStartPositions.get(i) == position) {
				return true;
			}
		}
		return false;
	}

	public boolean isSectionEnd(int position) {
		int size = sectionEndPositions.size();
		for (int i = 0; i < size; i++) {
			if (sectionEndPositions.get(i) == position) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionStart(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int groupPosition = getSectionForPosition(position);
		View view = null;
		if (isSectionStart(position)) {
			view = sectionAdapter.getSectionView(groupPosition,
					convertView != null ? convertView : null, parent);
		} else {
			int sectionStartPosition = sectionStartPositions.get(groupPosition);
			// Skips the title row: position 4 in a section starting at 3 is child 0.
			int childPosition = position - sectionStartPosition - 1;
			view = sectionAdapter.getChildView(groupPosition, childPosition,
					convertView, parent);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, so the ListView never hands a title view back as a child view or the reverse.
		return 2;
	}

	@Override
	public void notifyDataSetChanged() {
		// The flat lists must be rebuilt before the base class tells the ListView to re-query
		// counts and views.
		rebuild();
		super.notifyDataSetChanged();
	}

}

/*
 * Supplies a sectioned, filterable country list to a StickyHeaderListView. At construction it
 * copies every row's name into a CountrySearchIndex. applyFilter then rebuilds two parallel lists,
 * section titles and their rows, from the grouped country map, keeping only rows whose name the
 * index returned. The view methods read those lists by section and child index and build plain
 * LinearLayout rows. In each row the first child is the TextView that later rebinding relies on.
 */
package com.taldevio.utils.phoneregister;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

public class CountryListAdapter extends SectionAdapter {
	private ArrayList<String> sectionTitles;
	private ArrayList<ArrayList<String[]>> sectionRows;
	private CountrySearchIndex searchIndex;
	/**
	 * Rows are String arrays grouped by a letter key; element 0 is both the displayed name and the
	 * searched name.
	 */
	private HashMap<Character, ArrayList<String[]>> countriesByLetter
			= cn.a.c_2.b();

	public CountryListAdapter(StickyHeaderListView lv) {
		super(lv);
		// The index must exist before applyFilter runs, and applyFilter must run before any
		// section is read, hence this order.
		buildIndex();
		applyFilter(null);
	}

	private void buildIndex() {
		searchIndex = new CountrySearchIndex();
		ArrayList<String> names = new ArrayList<String>();
		for (Entry<Character, ArrayList<String[]>> group
				: this.countriesByLetter.entrySet()) {
			ArrayList<String[]> countries = group.getValue();
			for (String[] country : countries) {
				names.add(country[0]);
			}
		}

		searchIndex.setEntries(names);
	}

	@Override
	public int getSectionCount() {
		// The null checks cover calls made before the first applyFilter has built the lists.
		return sectionTitles == null ? 0 : sectionTitles.size();
	}

	@Override
	public int getChildCount(int groupPosition) {
		if (sectionRows == null) {
			return 0;
		}

		ArrayList<String[]> countries = sectionRows.get(groupPosition);
		return countries == null ? 0 : countries.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getCountryRow(groupPosition, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		// A recycled view already holds its TextView at child 0, so only new views are built here.
		if (convertView == null) {
			convertView = new LinearLayout(parent.getContext());
			convertView.setBackgroundColor(Color.WHITE);

			DensityUtils.setContext(parent.getContext());
			TextView tv = new TextView(parent.getContext());
			int id = com.mob.tools.c.k.d(parent.getContext(), "smssdk_lv_tv_color");
			// Only a positive lookup result is used as a color resource id; otherwise the TextView
			// keeps its default text color.
			if (id > 0) {
				tv.setTextColor(parent.getContext().getResources().getColor(id));
			}
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(24));
			int padding = DensityUtils.dpToPx(30);
			tv.setPadding(0, padding, 0, padding);
			((LinearLayout) convertView).addView(tv, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		String[] country = getCountryRow(groupPosition, childPosition);
		if (country != null) {
			// Relies on the layout built above, with the TextView as child 0.
			TextView tv = (TextView) ((LinearLayout) convertView).getChildAt(0);
			tv.setText(country[0]);
		}
		return convertView;
	}

	@Override
	public View getSectionView(int groupPosition, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new LinearLayout(parent.getContext());
			((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
			convertView.setBackgroundColor(Color.WHITE);

			DensityUtils.setContext(parent.getContext());
			TextView tv = new TextView(parent.getContext());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(16));
			int id = com.mob.tools.c.k.d(parent.getContext(), "smssdk_lv_title_color");
			if (id > 0) {
				tv.setTextColor(parent.getContext().getResources().getColor(id));
			}
			int padding = DensityUtils.dpToPx(14);
			tv.setPadding(0, padding, 0, padding);
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			((LinearLayout) convertView).addView(tv);

			// A one-pixel-high divider under the title. It is added second, so the TextView stays
			// child 0 for bindSectionTitle and the rebind below.
			View line = new View(parent.getContext());
			line.setBackgroundColor(0xffe3e3e3);
			((LinearLayout) convertView).addView(line, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1));
		}

		String text = getSectionTitle(groupPosition);
		TextView tv = (TextView) ((LinearLayout) convertView).getChildAt(0);
		tv.setText(text);

		return convertView;
	}

	@Override
	public void bindSectionTitle(View sectionView, String title) {
		TextView tv = (TextView) ((LinearLayout) sectionView).getChildAt(0);
		tv.setText(title);
	}

	public void applyFilter(String s) {
		boolean isAll = false;
		ArrayList<String> filtered = searchIndex.search(s);
		// A null or empty search result is treated as no filter. A query that matches nothing
		// therefore shows the full list rather than an empty one.
		if (filtered == null || filtered.size() <= 0) {
			filtered = new ArrayList<String>();
			isAll = true;
		}

		// Set of matched names for constant-time lookup. Duplicate names collapse into one key,
		// but every row carrying a matched name is still kept.
		HashMap<String, String> hash = new HashMap<String, String>();
		for (String country : filtered) {
			hash.put(country, country);
		}

		sectionTitles = new ArrayList<String>();
		sectionRows = new ArrayList<ArrayList<String[]>>();
		// Sections follow the map's iteration order. A letter whose rows all fail the filter gets
		// neither a title nor a row list, so both lists stay the same length and index-aligned.
		// For example, a search returning only "Chad" and "China" leaves one section titled "C"
		// with those two rows.
		for (Entry<Character, ArrayList<String[]>> group
				: this.countriesByLetter.entrySet()) {
			ArrayList<String[]> rows = group.getValue();
			ArrayList<String[]> valid = new ArrayList<String[]>();
			for (String[] row : rows) {
				if (isAll || hash.containsKey(row[0])) {
					valid.add(row);
				}
			}

			if (valid.size() > 0) {
				sectionTitles.add(String.valueOf(group.getKey()));
				sectionRows.add(valid);
			}
		}
	}

	public String[] getCountryRow(int group, int position) {
		// Returns null when nothing is listed. An out-of-range index is caught and logged, which
		// also gives null.
		if (sectionRows.size() == 0) {
			return null;
		}

		String[] row = null;
		try {
			row = sectionRows.get(group).get(position);
		} catch (Throwable t) {
			cn.a.e.a_2.a().w(t);
		}
		return row;
	}

	@Override
	public String getSectionTitle(int section) {
		// Returns null when no sections exist.
		if (sectionTitles.size() == 0) {
			return null;
		}

		return sectionTitles.get(section).toString();
	}

}

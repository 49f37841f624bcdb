/*
 * Backs a list of radio-button rows, one per key of a name-to-integer map, and restores each row's
 * checked look from a JSON array of names kept in private SharedPreferences. The constructor
 * copies the map's keys into an array, so row positions follow that array's order. It also fills a
 * static position-to-boolean map with false for every row. getView binds each row, reloads the
 * saved names and marks matching rows checked, both on screen and in that static map. Other code
 * reads or replaces the map through the static accessors, and saveSelectedActivities writes the
 * list that getView reads back.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mlab.android.speedvideo.pro.R;

import org.json.JSONArray;

public class ActivityListAdapter extends BaseAdapter {
	private HashMap<String, Integer> activityMap;
	private LayoutInflater inflater = null;
	private ItemViewHolder holder;
	private int layoutResId;
	/**
	 * Static, so every adapter instance shares one map, and each constructor replaces it with a
	 * fresh one.
	 */
	static HashMap<Integer, Boolean> checkedStates;
	Object[] keys ;
	Context context;
	private int[] rowColors = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#F8F8F8")};
	
	List<String> names = new ArrayList<String>();
	
	private List<String> positions = new ArrayList<String>();
	
	public ActivityListAdapter(Context context, HashMap<String, Integer> activityMap, int layoutResId){
		checkedStates = new HashMap<Integer, Boolean>();
		this.activityMap = activityMap;
		inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
		// Row positions index this array; only the map's keys and size are used here, never its
		// values.
		keys = activityMap.keySet().toArray(); 
		this.context = context;
		initCheckedStates();
	}
	
	public static HashMap<Integer, Boolean> getCheckedStates(){
		return ActivityListAdapter.checkedStates;
	}
	
	/**
	 * Writes the names in list order as a JSON array string under the same key that
	 * loadSelectedActivities reads; commit writes synchronously.
	 */
	final void saveSelectedActivities(Context context, List<String> names) {
		SharedPreferences sp = context.getSharedPreferences("ACTIVITY_SELECTED", Context.MODE_PRIVATE);
		JSONArray jsonArray = new JSONArray();
		for (int i=0;i<names.size();i++) {
			jsonArray.put(names.get(i));
        }
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ACTIVITY_SELECTED", jsonArray.toString());
		editor.commit();
	}
	
	public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates){
		ActivityListAdapter.checkedStates = checkedStates;
	}
	
	private String[] loadSelectedActivities(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ACTIVITY_SELECTED", Context.MODE_PRIVATE);
		String[] selected = null;

		JSONArray jsonArray = null;
		try {
			// A missing entry reads as "[]" and gives an empty array. If parsing throws, selected
			// stays null. If reading a later element throws, the returned array keeps empty
			// strings in the slots that were not read.
			jsonArray = new JSONArray(sp.getString("ACTIVITY_SELECTED", "[]"));
			selected = new String[jsonArray.length()];
			Arrays.fill(selected, "");
			
	        for (int i=0;i<jsonArray.length();i++) {
	        	selected[i] = jsonArray.getString(i);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return selected;
	}
	
	final void initCheckedStates(){
		// Each position from 0 to getCount()-1 starts unchecked; a three-key map gives {0=false,
		// 1=false, 2=false}.
		for(int position = 0 ; position< getCount();position++){
			getCheckedStates().put(position, false);
		}
	}
	
	@Override
	public int getCount() {
		return activityMap.size();
	}

	@Override
	public Object getItem(int position) {
		return keys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup convertView_parent) {
		if(convertView == null) {
			holder = new ItemViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.radio = (RadioButton)(convertView.findViewById(R.id.case_select));
			holder.title = (TextView)(convertView.findViewById(R.id.activityName));

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder)(convertView.getTag());
		}
		
		String key = (String)(keys[position]);
		holder.radio.setId(position);
		holder.title.setText(key);
		convertView.setBackgroundColor(rowColors[0]);
		// Rebound on every call because a recycled row view may now stand for a different
		// position.
		holder.radio.setOnClickListener(new ActivityCheckClickListener(this, position));
		// Cleared first so a recycled row does not keep the previous row's check; only a name
		// match below turns it back on.
		holder.radio.setChecked(false);
		
		// Preferences are read again for every row bind, so a save made elsewhere shows the next
		// time rows are drawn.
		String[] cacheNames = loadSelectedActivities(context);
		/** 没有就取空*/
		if (cacheNames != null && cacheNames.length > 0)
		{
			for (String name : cacheNames)
			{
				if (key.equals(name))
				{
					holder.radio.setChecked(true);
					// This method only ever sets entries to true; clearing a radio button here
					// does not reset the map.
					checkedStates.put(position, true);
				}
			}
		}
		positions.add("" + position);

		return convertView;
	}
}

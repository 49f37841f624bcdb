/*
 * Shows POServerselect entries, taken from the keys of a given map, as rows with an address title
 * and a radio button. Check state is a static map from position to Boolean: the constructor
 * replaces it and ServerItemClickListener updates it. Selected server ids are kept as a JSON array
 * string under SERVER_SELECTED in preferences of the same name. Each getView reads them back and
 * checks matching rows, so saved choices reappear after the list is rebuilt.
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

import com.norvedor.entity.POServerselect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mlab.android.speedvideo.pro.R;

import org.json.JSONArray;

public class ServerListAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by all instances; each constructor replaces it. Keys run from 0 to
     * getCount()-1.
     */
    static HashMap<Integer, Boolean> checkedStates;
    Context context;
    /**
     * Holds the most recently bound row's views; reassigned on every getView.
     */
    private ServerViewHolder holder;
    private LayoutInflater inflater = null;
    private int layoutRes;
    List<Long> selectedIds = new ArrayList<>();
    private List<String> positionLabels = new ArrayList<>();
    /**
     * Two row backgrounds alternated by position parity.
     */
    private int[] rowColors = {Color.parseColor("#FFFFFF"), Color.parseColor("#F8F8F8")};
    /**
     * Snapshot of the map's keys taken in the constructor; row positions index into this array, in
     * the map's iteration order.
     */
    Object[] serverArray;
    /**
     * Only its keys and size are used here; the Integer values are never read.
     */
    private HashMap<POServerselect, Integer> servers;

    public ServerListAdapter(Context context, HashMap<POServerselect, Integer> hashMap, int i) {
        // A fresh map per adapter, which must exist before initCheckedStates below fills it.
        checkedStates = new HashMap<>();
        this.servers = hashMap;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = i;
        this.serverArray = hashMap.keySet().toArray();
        this.context = context;
        initCheckedStates();
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public static void setCheckedStates(HashMap<Integer, Boolean> hashMap) {
        checkedStates = hashMap;
    }

    // Selected server ids are stored as a JSON array string
    final void saveSelectedIds(Context context, List<Long> list) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SERVER_SELECTED", 0);
        JSONArray array = new JSONArray();
        // Example: ids 3 and 7 are stored as the string [3,7].
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("SERVER_SELECTED", array.toString());
        // commit() writes synchronously before returning.
        edit.commit();
    }

    private String[] loadSelectedIds(Context context) {
        int i = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("SERVER_SELECTED", 0);
        String[] ids = null;
        try {
            // A missing key reads as "[]", which yields an empty array.
            JSONArray array = new JSONArray(sharedPreferences.getString("SERVER_SELECTED", "[]"));
            ids = new String[array.length()];
            Arrays.fill(ids, "");
            for (; i < array.length(); i++) {
                ids[i] = array.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    final void initCheckedStates() {
        // Resets rather than rebuilds: positions 0 to getCount()-1 become false, and keys beyond
        // that are left as they are.
        for (int i = 0; i < getCount(); i++) {
            getCheckedStates().put(Integer.valueOf(i), false);
        }
    }

    @Override
    public int getCount() {
        return this.servers.size();
    }

    @Override
    public Object getItem(int i) {
        return this.serverArray[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows reuse the holder kept in their tag, so findViewById runs only when a row
        // is first inflated.
        if (view == null) {
            this.holder = new ServerViewHolder();
            view = this.inflater.inflate(this.layoutRes, null);
            this.holder.title = (TextView) view.findViewById(R.id.caseTitle);
            this.holder.radio = (RadioButton) view.findViewById(R.id.case_select);
            view.setTag(this.holder);
        } else {
            this.holder = (ServerViewHolder) view.getTag();
        }
        POServerselect serverselect = (POServerselect) this.serverArray[i];
        this.holder.radio.setId(i);
        this.holder.title.setText(serverselect.getIp());
        view.setBackgroundColor(this.rowColors[i % this.rowColors.length]);
        // A new listener on every bind carries the current position, since a recycled radio may
        // have served another row.
        this.holder.radio.setOnClickListener(new ServerItemClickListener(this, i));
        // Cleared first so a recycled radio does not keep the previous row's check; the saved ids
        // below decide the final state.
        this.holder.radio.setChecked(false);
        // Saved ids are read again from preferences on each bind. Example: saved ["3","7"] and a
        // row whose _id is 7 checks the radio and sets position i to true.
        String[] loadSelectedIds = loadSelectedIds(this.context);
        if (loadSelectedIds != null && loadSelectedIds.length > 0) {
            for (String str : loadSelectedIds) {
                if (serverselect.get_id() == Long.parseLong(str)) {
                    this.holder.radio.setChecked(true);
                    checkedStates.put(Integer.valueOf(i), true);
                }
            }
        }
        if (!this.positionLabels.contains("" + i)) {
            this.positionLabels.add("" + i);
        }
        return view;
    }
}

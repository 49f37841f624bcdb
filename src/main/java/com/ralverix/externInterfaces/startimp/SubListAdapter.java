/*
 * Adapter for a second-level list: it holds a table of string groups and shows the row chosen by
 * groupIndex, so one adapter can switch lists when that public field changes. Rows are recycled
 * through a holder in the view tag, the entry at setSelectedPosition is drawn in the highlight
 * colour, and each bound row is logged.
 */
package com.ralverix.externInterfaces.startimp;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlab.android.speedvideo.pro.R;

public class SubListAdapter extends BaseAdapter {
    private static final String TAG = "com.ralverix.externInterfaces.startimp.d";

    String[][] groups;

    Context context;

    LayoutInflater inflater;

    private int selectedPosition = -1;

    /**
     * This index is not checked: it must be a valid row index of groups whenever the list draws,
     * because getCount, getItem and getView all index with it directly.
     */
    public int groupIndex;

    public SubListAdapter(Context context, String[][] groups, int groupIndex) {
        this.context = context;
        this.groups = groups;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupIndex = groupIndex;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return groups[groupIndex].length;
    }

    @Override
    public Object getItem(int position) {
        // Unlike ScenarioAdapter, this returns the string shown at the position.
        return groups[groupIndex][position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubItemHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sublist_item, null);
            holder = new SubItemHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.textview1);
            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemId);

            convertView.setTag(holder);
        } else {
            holder = (SubItemHolder) convertView.getTag();
        }

        // Both branches set the colour because a recycled view may still hold the highlight from
        // the position it showed before.
        if (selectedPosition == position)
            holder.textView.setTextColor(Color.parseColor("#ff6499ad"));
        else
            holder.textView.setTextColor(Color.BLACK);

        holder.textView.setText(groups[groupIndex][position]);
        // Logged each time a row is bound, including every rebinding while the list scrolls.
        Log.i(TAG, "getView : " + groups[groupIndex][position]  + " position :" + position + " firstIndex: " + groupIndex);

        return convertView;
    }

}

/*
 * Backs a ListView of plain strings, one row per entry, inflating rows from the layout id given at
 * construction. Recycled rows are reused through the AreaItemHolder kept in each row's tag, and
 * rows alternate between two background colours by position.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mlab.android.speedvideo.pro.R;

public class AreaAdapter extends BaseAdapter{
    
    private static final String LOG_TAG = "com.taldevio.new_ui.f";
    /**
     * Holds the caller's list itself, so later changes to that list show up once the view is
     * refreshed.
     */
    private List<String> items;
    private LayoutInflater inflater = null;
    /**
     * Reassigned on every getView call; it only points at the holder of the row being bound.
     */
    private AreaItemHolder holder;
    private int layoutResId;
    /**
     * Index 0 colours even positions and index 1 colours odd ones.
     */
    private int[] backgroundColors = {Color.parseColor("#FFFFFF"),Color.parseColor("#F8F8F8")};

    public AreaAdapter(Context context, List<String> apps, int layoutResId){
        this.items = apps;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            holder = new AreaItemHolder();
            convertView = inflater.inflate(layoutResId, null);
            holder.areaName = (TextView) convertView.findViewById(R.id.areaName);
            convertView.setTag(holder);
        } else {
            holder = (AreaItemHolder) convertView.getTag();
        }

        holder.areaName.setText(items.get(position));
        // Position 3 gives 3 % 2 = 1, so that row gets the second colour. Recycled rows are
        // recoloured here because they still carry the previous row's background.
        int colorPos = position % backgroundColors.length;
        convertView.setBackgroundColor(backgroundColors[colorPos]);


        return convertView;
    }

  

}

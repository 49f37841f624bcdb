/*
 * Adapter that shows a flat array of strings as list rows and highlights the single row whose
 * index was given to setSelectedPosition. Rows are recycled through a holder kept in the view tag,
 * so each call only recolours and relabels existing views.
 */
package com.ralverix.externInterfaces.startimp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlab.android.speedvideo.pro.R;

public class ScenarioAdapter extends BaseAdapter {

    String[] items;

    Context context;

    LayoutInflater inflater;

    /**
     * -1 matches no row, so nothing is highlighted until a position is set; a new value shows only
     * when rows are redrawn.
     */
    private int selectedPosition = -1;

    public ScenarioAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.firstclass_list_item, null);
            holder = new ItemHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.colorLayout = (LinearLayout)convertView.findViewById(R.id.colorlayout);


            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }


        // Colours are set in both branches because a recycled row may still carry the highlight
        // from the position it showed before.
        if (selectedPosition == position) {
            holder.textView.setTextColor(Color.parseColor("#ff6499ad"));
            holder.colorLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        } else {
            holder.textView.setTextColor(Color.BLACK);
            holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
        }


        holder.textView.setText(items[position]);

        return convertView;
    }

}

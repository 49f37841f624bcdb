/*
 * Adapts a list of string maps to list rows. The "fileName" key gives the visible label, and the
 * "filePath" key is stored in each row's ViewHolder, which ItemClickListener reads back through
 * the clicked view's tag. Rows are recycled, so a new row is inflated only when the list passes no
 * old view.
 */
package com.taldevio.new_ui.profiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mlab.android.speedvideo.pro.R;

public class EntryAdapter extends BaseAdapter {
    private List<Map<String, String>> entries;
    private LayoutInflater inflater = null;
    public EntryAdapter(ListView listView,List<Map<String, String>> entries) {
        this.entries = entries;
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = null;

        // A non-null convertView was built by this method, so its tag is a ViewHolder whose fields
        // are simply overwritten for the new position.
        if (convertView == null) {

            holder = new ViewHolder(this);

            view = inflater.inflate(R.layout.fragment_profiles_entry_item, null);

            holder.nameView = (TextView) view.findViewById(R.id.profileName);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // A map missing either key yields null here rather than an error: an empty label and a
        // null stored path.
        holder.nameView.setText(entries.get(position).get("fileName"));
        holder.filePath = entries.get(position).get("filePath");
        return view;
    }
}

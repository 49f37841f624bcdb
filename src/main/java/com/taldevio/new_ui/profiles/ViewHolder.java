/*
 * Per-row cache attached as a view tag, holding the label view and the file path a tap on that row
 * selects.
 */
package com.taldevio.new_ui.profiles;

import android.widget.TextView;

public class ViewHolder {
    public TextView nameView;
    public String filePath;

    final EntryAdapter adapter;

    public ViewHolder(EntryAdapter adapter) {
        this.adapter = adapter;
    }
}

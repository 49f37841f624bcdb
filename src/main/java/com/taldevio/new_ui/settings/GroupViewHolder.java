/*
 * Holds the title and expand icon views of one group row.
 */
package com.taldevio.new_ui.settings;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    TextView title;
    ImageView indicator;
}

/*
 * Holds the views of one child settings row for reuse.
 */
package com.taldevio.new_ui.settings;

import android.widget.CheckBox;
import android.widget.TextView;

class ChildViewHolder {
    TextView title;
    TextView value;
    CheckBox checkBox;
}

/*
 * Holds a row's title text view and radio button for reuse.
 */
package com.taldevio.new_ui;

import android.widget.RadioButton;
import android.widget.TextView;

class ItemViewHolder {
    public TextView title;
    public RadioButton radio;
}

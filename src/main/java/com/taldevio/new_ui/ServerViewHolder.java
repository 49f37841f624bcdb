/*
 * Caches one server row's title and radio views; ServerListAdapter stores it in the row's tag and
 * reuses it.
 */
package com.taldevio.new_ui;

import android.widget.RadioButton;
import android.widget.TextView;

class ServerViewHolder {
    public RadioButton radio;
    public TextView title;
}

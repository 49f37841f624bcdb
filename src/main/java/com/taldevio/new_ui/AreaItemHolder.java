package com.taldevio.new_ui;

import android.widget.TextView;

/**
 * The view of one row of the area list (a_area_item), kept in the row's tag by AreaAdapter.
 */
class AreaItemHolder {
    TextView areaName;
}

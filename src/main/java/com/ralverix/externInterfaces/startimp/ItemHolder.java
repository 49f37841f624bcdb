package com.ralverix.externInterfaces.startimp;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one ScenarioAdapter row, kept in the row's tag.
 */
class ItemHolder {
    TextView textView;
    LinearLayout colorLayout;
}

package com.ralverix.externInterfaces.startimp;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one SubListAdapter row, kept in the row's tag.
 */
class SubItemHolder {
    TextView textView;
    LinearLayout itemLayout;
}

/*
 * Replaces whatever a given LinearLayout holds with a freshly inflated a_result view that fills
 * it.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import mlab.android.speedvideo.pro.R;

public class ResultPanel {
    Context context;
    LinearLayout layout;

    public ResultPanel(LinearLayout linearLayout) {
        this.layout = linearLayout;
        // The inflater is obtained from the layout's own context, so no separate Context is
        // needed.
        this.context = linearLayout.getContext();
    }

    public void showResultLayout() {
        // Inflated without a parent, so the layout parameters come from the call below rather than
        // from the XML root.
        View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.a_result, null);
        // Both -1 values are MATCH_PARENT, so the result view fills the container in width and
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        // Children are removed first so repeated calls do not stack several result views.
        this.layout.removeAllViews();
        this.layout.addView(inflate, layoutParams);
    }
}

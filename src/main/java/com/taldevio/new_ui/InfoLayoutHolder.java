/*
 * Replaces whatever the given container holds with a fresh a_info layout that fills it; the
 * inflater's context is taken from the container.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import mlab.android.speedvideo.pro.R;

public class InfoLayoutHolder {
    LinearLayout container;
    Context context;

    public InfoLayoutHolder(LinearLayout linearLayout) {
        this.container = linearLayout;
        this.context = linearLayout.getContext();
    }

    public void inflateInfoLayout() {
        View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.a_info, null);
        // -1 is MATCH_PARENT, so the layout fills the container in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        // Clearing first means a repeated call replaces the content instead of stacking a second
        // copy.
        this.container.removeAllViews();
        this.container.addView(inflate, layoutParams);
    }
}

package com.taldevio.new_ui;

import android.view.View;

/**
 * Back button of About: acts as the back key.
 */
class AboutBackClickListener implements View.OnClickListener {
    final About activity;

    AboutBackClickListener(About activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

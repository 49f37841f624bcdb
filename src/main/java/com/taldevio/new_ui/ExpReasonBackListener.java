package com.taldevio.new_ui;

import android.view.View;

/**
 * Back button of ExpReason: acts as the back key.
 */
class ExpReasonBackListener implements View.OnClickListener {
    final ExpReason activity;

    ExpReasonBackListener(ExpReason activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

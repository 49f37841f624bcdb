package com.taldevio.new_ui;

import android.view.View;

/**
 * Back button of DataSendActivity: acts as the back key.
 */
class DataSendBackListener implements View.OnClickListener {
    final DataSendActivity activity;

    DataSendBackListener(DataSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

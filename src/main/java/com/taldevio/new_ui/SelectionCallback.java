package com.taldevio.new_ui;

import android.view.View;

/**
 * Back button of CaseSelect: acts as the back key.
 */
class SelectionCallback implements View.OnClickListener {
    final CaseSelect activity;

    SelectionCallback(CaseSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

/*
 * Back-button handler for the QR screen that delegates to the activity's onBackPressed.
 */
package com.taldevio.ui;

import android.view.View;

class QrBackClickListener implements View.OnClickListener {
    final QrActivity activity;
    QrBackClickListener(QrActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

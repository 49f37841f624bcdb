/*
 * On click, reports the app exit to ActivityTracker and then asks ActivityStack to exit the app,
 * using the privacy agreement activity as the context.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.view.View;

import com.taldevio.ActivityStack;
import com.stats.agent.ActivityTracker;

class OpenSettingsListener implements View.OnClickListener {
    final PrivacyAgreementActivity activity;

    OpenSettingsListener(PrivacyAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityTracker.onAppExit(this.activity);
        ActivityStack.getInstance().exitApp((Context) this.activity);
    }
}

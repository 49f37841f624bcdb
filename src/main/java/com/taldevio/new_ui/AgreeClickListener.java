/*
 * Records acceptance of the privacy agreement when clicked by setting isPolicyAgreed in the
 * checkPrivacyAgreement preferences, then closes the agreement screen.
 */
package com.taldevio.new_ui;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {
    final PrivacyAgreementActivity activity;

    AgreeClickListener(PrivacyAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 is Context.MODE_PRIVATE, and apply() writes in the background, so finishing right
        // after does not wait for the write.
        this.activity.getSharedPreferences("checkPrivacyAgreement", 0).edit().putBoolean("isPolicyAgreed", true).apply();
        this.activity.finish();
    }
}

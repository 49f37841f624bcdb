/*
 * Click handler that runs the Privacy screen's back handling, as a back key press would.
 */
package com.taldevio.new_ui;

import android.view.View;

class PrivacyBackListener implements View.OnClickListener {
    final Privacy privacy;

    PrivacyBackListener(Privacy privacy) {
        this.privacy = privacy;
    }

    @Override
    public void onClick(View v) {
        this.privacy.onBackPressed();
    }
}

/*
 * Click handler for the auth screen's back button, routing the click to the activity's own back
 * handling as the system back key would.
 */
package com.taldevio.ui;

import android.view.View;

class AuthBackClickListener implements View.OnClickListener {
    final AuthCodeActivity authCodeActivity;
    AuthBackClickListener(AuthCodeActivity parent) {
        authCodeActivity = parent;
    }

    @Override
    public void onClick(View v) {
        authCodeActivity.onBackPressed();
    }
}

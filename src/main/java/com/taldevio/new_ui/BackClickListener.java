/*
 * Click handler that runs the language screen's back handling, as if the back key were pressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MultiLanguageActivity activity;

    BackClickListener(MultiLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

package com.taldevio.new_ui;

import android.view.View;

/**
 * Back button of CustomSetting: acts as the back key.
 */
class CustomSettingBackListener implements View.OnClickListener {
    final CustomSetting activity;

    CustomSettingBackListener(CustomSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

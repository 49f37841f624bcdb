/*
 * Handles the cancel button of the clear-data confirmation dialog by only logging that clearing
 * stopped; nothing is deleted.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.util.Log;

class ClearDataCancelListener implements DialogInterface.OnClickListener {
    final SettingFragment settingFragment;

    ClearDataCancelListener(final SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(SettingFragment.TAG, " stop clearing data");
    }
}

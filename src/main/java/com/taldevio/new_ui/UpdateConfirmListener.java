/*
 * Handles the update dialog's buttons, but only the positive one acts. It builds and starts the
 * update intent, records the confirmation with the tracker, then calls ActivityStack's exitApp.
 * The negative button falls to the default branch and does nothing here.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.stats.agent.ActivityTracker;
import com.taldevio.ActivityStack;
import com.taldevio.ui.utils.UpdateNotifier;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment settingFragment;

    UpdateConfirmListener(final SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: // 确定
                Intent mintent = UpdateNotifier.buildUpdateIntent(settingFragment.context);
                settingFragment.startActivity(mintent);
                ActivityTracker.trackUpdateConfirm(settingFragment.context);
                ActivityStack.getInstance().exitApp(settingFragment.context);
                break;

            default:
                break;
        }
    }
}

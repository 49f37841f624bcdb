/*
 * Handles messages for MainActivity and writes straight into that activity's fields. Message 1
 * clears the back-press flag, and message 255 carries profile data that decides whether the
 * settings layout is shown and whether an update notification goes out; any other what value is
 * ignored.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taldevio.ui.utils.UpdateNotifier;
import com.lorsavan.log.Logger;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.activity.backPressedOnce = false;
        } else if (msg.what == 255) {
            // For what 255, an arg1 of 1 or 2 means the message carries a profile: obj must be a
            // String name, or the cast fails, and arg2 is its index.
            if (1 == msg.arg1 || 2 == msg.arg1) {
                this.activity.profileName = (String) msg.obj;
                this.activity.profileIndex = msg.arg2;
                // When shouldShowUpdate returns false, the layout keeps whatever visibility it
                // already had instead of being hidden.
                if (ProfileManager.getInstance().shouldShowUpdate(this.activity.context, msg.arg2)) {
                    this.activity.settingLayout.setVisibility(View.VISIBLE);
                }
                Logger.getInstance().log(MainActivity.tag, "检测到版本更新 on Activity Start");
                // The notification is shown only while hasNotifiedToday is false, and the notify
                // time is saved straight after showing it.
                if (!UpdateNotifier.getInstance().hasNotifiedToday(this.activity.context)) {
                    UpdateNotifier.getInstance().showNotification(this.activity.context);
                    UpdateNotifier.getInstance().saveNotifyTime(this.activity.context);
                }
            } else {
                // Any other arg1 hides the settings layout.
                this.activity.settingLayout.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Handles results posted to the settings fragment's handler: what 255 reports a version check, and
 * 4 or 5 report a finished log upload. For 255 with arg1 of 1 or 2, it takes the version from obj
 * and a changelog from a bundle key chosen by locale. It then shows the update dialog with arg1 as
 * its type and shows the red dot. Any other arg1 hides the dot and usually toasts the installed
 * version. Messages with other what values are ignored.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class UpdateMessageHandler extends Handler {
    final SettingFragment settingFragment;

    UpdateMessageHandler(final SettingFragment settingFragment) {
        super();
        this.settingFragment = settingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Toast tip;

        switch (msg.what) {
            case 255: // 找到新版本
                // After the fragment has left its activity there is nothing to show a dialog on,
                // so the message is dropped.
                if (this.settingFragment.getActivity() == null) {
                    Log.e(SettingFragment.TAG, "Activity已经被销毁，无法进行弹窗提示");
                    return;
                }
                if (1 == msg.arg1 || 2 == msg.arg1) {
                    String siteView = (String) msg.obj;
                    // A Chinese locale reads "updateLogCh" and others read "updateLogEn"; a
                    // missing key gives null, and showUpdateDialog then leaves the log view unset.
                    String logKey = TestSettingPrefsActivity.isChineseLocale() ? "updateLogCh" : "updateLogEn";
                    String log = msg.getData().getString(logKey);
                    this.settingFragment.showUpdateDialog(msg.arg1, siteView, log);
                    this.settingFragment.updateRedPoint.setVisibility(View.VISIBLE);
                } else {
                    this.settingFragment.updateRedPoint.setVisibility(View.GONE);
                    // With this combination of test settings, the latest-version toast is
                    // suppressed, though the red dot is still hidden.
                    if (TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
                        break;
                    }
                    tip = Toast.makeText(this.settingFragment.getActivity(), this.settingFragment.getActivity().getString(R.string.latest_version) + ProfileManager.getVersionName(this.settingFragment.context, this.settingFragment.context.getPackageName()), Toast.LENGTH_SHORT);
                    tip.show();
                }
                break;
            //日志上传成功的提示
            case 5:
            // Case 5 falls through to 4, so both show the same success toast, and only while an
            // activity is attached.
            case 4:
                if (this.settingFragment.getActivity() == null) {
                    break;
                }
                Toast.makeText(this.settingFragment.getActivity(), this.settingFragment.getActivity().getResources().getString(R.string.log_upload_success), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

/*
 * Worker job that, when the website switch setting is on, fetches the auth reply from the primary
 * URL and passes it to handleAuthResponse. If that reply is null or empty, it tries the backup URL
 * once.
 */
package com.taldevio.dialog;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.net.HttpSyncClient;

class AuthRequestTask implements Runnable {
    final ActivitySelectDialog dialog;

    AuthRequestTask(ActivitySelectDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (TestSettingPrefsActivity.isWebsiteSwitchEnabled()) {
            // Falls back to the backup server when the primary one returns nothing
            dialog.activityJson = HttpSyncClient.fetchSyncResponse(dialog.authCodeUrl);
            // The reply replaces whatever the shared activityJson field held before.
            if (dialog.activityJson != null && !dialog.activityJson.equals("")) {
                dialog.handleAuthResponse(dialog.activityJson);
            } else {
                dialog.activityJson = HttpSyncClient.fetchSyncResponse(dialog.authCodeBackupUrl);
                if (dialog.activityJson != null && !dialog.activityJson.equals("")) {
                    dialog.handleAuthResponse(dialog.activityJson);
                }
            }
        }
    }
}

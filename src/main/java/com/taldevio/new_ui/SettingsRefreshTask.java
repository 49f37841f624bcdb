/*
 * Runnable that asks VideoTestManager to load its fallback videos; the thread it runs on is chosen
 * by whoever posts it.
 */
package com.taldevio.new_ui;

import com.ralverix.externInterfaces.network.VideoTestManager;

class SettingsRefreshTask implements Runnable{
    final TestSettingPrefsActivity activity;

    SettingsRefreshTask(TestSettingPrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoTestManager.getInstance()
                .loadFallbackVideos();
    }
}

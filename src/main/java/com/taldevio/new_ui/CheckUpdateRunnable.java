/*
 * Runnable that asks the shared VideoTestManager instance to load its fallback videos each time it
 * runs.
 */
package com.taldevio.new_ui;

import com.ralverix.externInterfaces.network.VideoTestManager;

class CheckUpdateRunnable implements Runnable {
    final MainActivity activity;

    CheckUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoTestManager.getInstance().loadFallbackVideos();
    }
}

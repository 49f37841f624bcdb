/*
 * Timer task that posts message 1 to the splash activity's handler, moving the timeout check off
 * the Timer thread.
 */
package com.taldevio.new_ui;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final SplashWebViewClient owner;

    TimeoutTask(SplashWebViewClient owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.messageHandler.sendEmptyMessage(1);
    }
}

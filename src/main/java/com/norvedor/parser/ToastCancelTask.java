/*
 * Timer task that hides the toast and cancels its timer, which also drops any other tasks still
 * scheduled on that timer.
 */
package com.norvedor.parser;

import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

class ToastCancelTask extends TimerTask {
    final Timer timer;
    final Toast toast;
    final AliCloudUrlParser parser;
    
    ToastCancelTask(AliCloudUrlParser parser, Toast toast, Timer timer) {
        super();
        this.parser = parser;
        this.toast = toast;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        this.toast.cancel();
        this.timer.cancel();
    }
}

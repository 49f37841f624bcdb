/*
 * Timer task that shows the same toast on each run, so a repeating schedule keeps showing it.
 */
package com.norvedor.parser;

import android.widget.Toast;

import java.util.TimerTask;

class ToastShowTask extends TimerTask {
    final Toast toast;
    final AliCloudUrlParser parser;
    
    ToastShowTask(AliCloudUrlParser parser, Toast toast) {
        super();
        this.parser = parser;
        this.toast = toast;
    }
    
    @Override
    public void run() {
        this.toast.show();
    }
}

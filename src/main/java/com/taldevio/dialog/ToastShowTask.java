/*
 * Repeating timer task that shows the given toast again each time the timer fires, every three
 * seconds in showRepeatingToast.
 */
package com.taldevio.dialog;

import android.widget.Toast;

import java.util.TimerTask;

class ToastShowTask extends TimerTask {
    final ActivitySelectDialog dialog;
    final Toast toast;

    ToastShowTask(final ActivitySelectDialog dialog,final Toast toast){
        super();
        this.dialog = dialog;
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.show();
    }
}

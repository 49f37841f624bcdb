/*
 * One-shot timer task that cancels the toast and then its own timer, ending the repeating show
 * task that showRepeatingToast scheduled.
 */
package com.taldevio.dialog;

import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

class ToastCancelTask extends TimerTask {
    final ActivitySelectDialog dialog;
    final Toast toast;
    final Timer timer;

    ToastCancelTask(final ActivitySelectDialog dialog,final Toast toast,final Timer timer){
        super();
        this.dialog = dialog;
        this.toast = toast;
        this.timer = timer;
    }

    @Override
    public void run() {
        toast.cancel();
        // Cancelling the timer discards all of its pending tasks, so the show task never fires
        // again.
        timer.cancel();
    }
}

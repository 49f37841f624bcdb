/*
 * Runnable posted to the main looper by CsvGenerateTask; shows a titled alert with the test_1080
 * message and one sure button, which a touch outside does not close.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.pro.R;

class Show1080Dialog
implements Runnable {
    final CsvGenerateTask task;

    Show1080Dialog(CsvGenerateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(task.context, 5).setTitle(R.string.title).setMessage(R.string.test_1080).setPositiveButton(R.string.sure, null).show().setCanceledOnTouchOutside(false);
    }
}

/*
 * Runnable that CsvGenerateTask posts when every itag is present; shows a titled alert with the
 * test_2k message and one sure button, which a touch outside does not close.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.pro.R;

class Show2kDialog
implements Runnable {
    final CsvGenerateTask task;

    Show2kDialog(CsvGenerateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(task.context, 5).setTitle(R.string.title).setMessage(R.string.test_2k).setPositiveButton(R.string.sure, null).show().setCanceledOnTouchOutside(false);
    }
}

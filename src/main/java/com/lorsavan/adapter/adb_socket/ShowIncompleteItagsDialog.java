/*
 * Runnable that CsvGenerateTask posts when required itags are missing; shows a titled alert with
 * the test_fail message and one sure button, which a touch outside does not close.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.pro.R;

class ShowIncompleteItagsDialog
implements Runnable {
    final CsvGenerateTask task;

    ShowIncompleteItagsDialog(CsvGenerateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(task.context, 5).setTitle(R.string.title).setMessage(R.string.test_fail).setPositiveButton(R.string.sure, null).show().setCanceledOnTouchOutside(false);
    }
}

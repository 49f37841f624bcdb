/*
 * Runnable that CsvGenerateTask posts when itags are missing and levelSupport exceeds 1; shows a
 * titled alert with the one_valid message, which a touch outside does not close.
 */
package com.lorsavan.adapter.adb_socket;

import android.app.AlertDialog;

import mlab.android.speedvideo.pro.R;

class ShowOneValidDialog
implements Runnable {
    final CsvGenerateTask task;

    ShowOneValidDialog(CsvGenerateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(task.context, 5).setTitle(R.string.title).setMessage(R.string.one_valid).setPositiveButton(R.string.sure, null).show().setCanceledOnTouchOutside(false);
    }
}

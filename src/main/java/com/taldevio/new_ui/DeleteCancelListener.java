/*
 * Negative-button handler for the delete-all dialog built by DeleteDataClickListener; pressing it
 * only writes a log line under ResultFragment's tag, leaving records and files as they were.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.util.Log;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteDataClickListener outer;

    DeleteCancelListener(DeleteDataClickListener deleteDataClickListener) {
        this.outer = deleteDataClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.i(ResultFragment.TAG, " stop clearing data");
    }
}

/*
 * Handles ResultFragment's clear-data button by asking first: the dialog's positive button runs
 * DeleteConfirmListener and its negative button runs DeleteCancelListener. Both receive this
 * listener, which gives them access to the fragment.
 */
package com.taldevio.new_ui;

import android.app.AlertDialog;
import android.view.View;

import mlab.android.speedvideo.pro.R;

class DeleteDataClickListener implements View.OnClickListener {
    final ResultFragment outer;

    DeleteDataClickListener(ResultFragment resultFragment) {
        this.outer = resultFragment;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.outer.context, 5).setTitle(R.string.title).setMessage(R.string.data_delete_confirm).setPositiveButton(R.string.sure, new DeleteConfirmListener(this)).setNegativeButton(R.string.cancel, new DeleteCancelListener(this)).show();
    }
}

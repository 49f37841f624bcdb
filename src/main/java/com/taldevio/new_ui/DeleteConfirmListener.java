/*
 * Positive-button handler for the delete-all dialog, reaching ResultFragment through
 * DeleteDataClickListener's outer field. It removes every POVideo record through dbHelper, calls
 * deleteRecursively on the fragment's dataPath directory, and then reloads the results.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

import com.norvedor.entity.POVideo;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteDataClickListener outer;

    DeleteConfirmListener(DeleteDataClickListener deleteDataClickListener) {
        this.outer = deleteDataClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.outer.outer.dbHelper.removeAll(POVideo.class);
        File file = new File(this.outer.outer.dataPath);
        this.outer.outer.deleteRecursively(file);
        // Runs last, after both the records and the files are gone, so the reloaded list reflects
        // the deletion.
        this.outer.outer.loadResults();
    }
}

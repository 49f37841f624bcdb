/*
 * Runs generateRandomFile off the main thread, so writing up to 100 MiB does not block the UI. An
 * IOException is logged and printed, and the task then ends.
 */
package com.taldevio.dialog;

import android.util.Log;

import java.io.IOException;

class RandomFileTask implements Runnable {
    final ActivitySelectDialog dialog;

    RandomFileTask(final ActivitySelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            dialog.generateRandomFile();
        } catch (IOException exp) {
            Log.e(ActivitySelectDialog.logTag, "100MBFile create fail");
            exp.printStackTrace();
        }
    }
}

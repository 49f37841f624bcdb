/*
 * Handles the exit dialog's buttons: the negative button logs and ends the whole process, and the
 * positive one calls GuideHintHelper.markGuided.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

import com.ralverix.externInterfaces.network.GuideHintHelper;
import com.lorsavan.log.Logger;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE; any other button,
            // such as neutral, is ignored.
            case -2:
                Logger.getInstance().log(MainActivity.tag, "BUTTON_NEGATIVE");
                // System.exit(0) ends the process at once, so the return below is never reached.
                System.exit(0);
                return;
            case -1:
                GuideHintHelper.getInstance().markGuided();
                return;
            default:
                return;
        }
    }
}

package com.taldevio.utils;

import android.content.DialogInterface;

/**
 * "Cancel" of the install prompt: only closes it.
 */
class InstallCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

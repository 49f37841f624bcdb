/*
 * Dialog button handler with an empty body, so pressing its button runs no action of its own.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final PhoneNumberRegisterActivity activity;

    EmptyDialogListener(PhoneNumberRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Dialog button handler that saves the entered phone number and country code, then replaces the
 * activity's dialog with one built by RegisterDialogFactory and closes the registration screen. It
 * reads and writes the dialog field of the PhoneNumberRegisterActivity it was given, so that
 * activity holds the one dialog in use.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.util.Log;

import com.taldevio.utils.phoneregister.RegisterDialogFactory;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final String code;
    final String phoneNumber;
    final PhoneNumberRegisterActivity activity;

    ConfirmDialogListener(PhoneNumberRegisterActivity activity, String phoneNumber, String code) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhoneNumberRegisterActivity.savePhoneNumber(this.activity.activity, this.phoneNumber);
        // The country code is stored without plus signs, so "+86" becomes "86"; a null code is
        // saved as null.
        PhoneNumberRegisterActivity.saveCountryCode(this.activity.activity, this.code != null ? this.code.replace("+", "") : null);
        // The old dialog is dismissed first so that two dialogs never show at once; the same field
        // then holds the new dialog.
        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
            this.activity.dialog.dismiss();
        }
        this.activity.dialog = RegisterDialogFactory.createDialog(this.activity.activity);
        if (this.activity.dialog != null) {
            this.activity.dialog.show();
        }
        Log.e("verification phone ==>>", this.phoneNumber);
        this.activity.finish();
    }
}

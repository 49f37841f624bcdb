/*
 * Dialog button handler that opens SMSCodeInput with the phone number and country code as the
 * extras "phone" and "code", then finishes the registration screen. Unlike ConfirmDialogListener,
 * it passes the code unchanged, plus signs included.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.content.Intent;

class SmsNavigateListener implements DialogInterface.OnClickListener {
    final String code;
    final String phoneNumber;
    final PhoneNumberRegisterActivity activity;

    SmsNavigateListener(PhoneNumberRegisterActivity activity, String phoneNumber, String code) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, SMSCodeInput.class);
        intent.putExtra("phone", this.phoneNumber);
        intent.putExtra("code", this.code);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}

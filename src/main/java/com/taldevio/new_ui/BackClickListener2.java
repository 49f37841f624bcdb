/*
 * Makes a view act as a back button by passing each click to the stored SMSCodeInput's
 * onBackPressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final SMSCodeInput input;

    BackClickListener2(SMSCodeInput smsCodeInput) {
        this.input = smsCodeInput;
    }

    @Override
    public void onClick(View view) {
        this.input.onBackPressed();
    }
}

/*
 * Installed on SMSCodeInput's next button by SendCodeCallback. A click checks the typed code; if
 * it is empty, it posts message 5, which SmsMessageHandler shows as the sms_input_code toast.
 * Otherwise it locks the button and calls verifyCode with the callback's country code and phone.
 */
package com.taldevio.new_ui;

import android.view.View;

class RetryCodeClickListener implements View.OnClickListener {
    final SendCodeCallback outer;

    RetryCodeClickListener(SendCodeCallback sendCodeCallback) {
        this.outer = sendCodeCallback;
    }

    @Override
    public void onClick(View view) {
        if (this.outer.input.codeInput.getText().toString() == null || this.outer.input.codeInput.getText().toString().equals("")) {
            this.outer.input.handler.sendEmptyMessage(5);
            return;
        }
        // Unclickable while verification runs; VerifyCodeCallback makes it clickable again on
        // result 0.
        this.outer.input.nextButton.setClickable(false);
        this.outer.input.verifyCode(this.outer.countryCode, this.outer.phone, this.outer.input.codeInput.getText().toString());
    }
}

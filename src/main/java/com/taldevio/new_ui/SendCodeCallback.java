package com.taldevio.new_ui;

/**
 * The constructor takes the phone first and the country code second; callers must pass them in
 * that order.
 */
class SendCodeCallback extends cn.a.a_2 {
    final SMSCodeInput input;
    final String countryCode;
    final String phone;

    SendCodeCallback(SMSCodeInput smsCodeInput, String str, String str2) {
        this.input = smsCodeInput;
        this.phone = str;
        this.countryCode = str2;
    }

    @Override
    public void a(int i, int i2, Object obj) {
        // Only event 2 is handled here. Its payload must be a Boolean when the result is -1.
        if (i == 2) {
            if (i2 == -1) {
                if (((Boolean) obj).booleanValue()) {
                    this.input.handler.sendEmptyMessage(6);
                    PhoneNumberRegisterActivity.savePhoneNumber(this.input, this.phone);
                    String str = this.countryCode;
                    // A leading plus is dropped before saving, so "+86" is stored as "86"; null
                    // stays null.
                    PhoneNumberRegisterActivity.saveCountryCode(this.input, str != null ? str.replace("+", "") : null);
                    this.input.finish();
                    return;
                }
                this.input.handler.sendEmptyMessage(1);
                // The next button is rewired to submit the typed code.
                this.input.nextButton.setOnClickListener(new RetryCodeClickListener(this));
                return;
            }
            if (i2 == 0) {
                this.input.handler.sendEmptyMessage(2);
            }
        }
    }
}

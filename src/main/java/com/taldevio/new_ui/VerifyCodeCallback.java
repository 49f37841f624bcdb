package com.taldevio.new_ui;

/**
 * Constructor arguments are the phone, then the country code.
 */
class VerifyCodeCallback extends cn.a.a_2 {
    final SMSCodeInput input;
    final String countryCode;
    final String phone;

    VerifyCodeCallback(SMSCodeInput smsCodeInput, String str, String str2) {
        this.input = smsCodeInput;
        this.phone = str;
        this.countryCode = str2;
    }

    @Override
    public void a(int i, int i2, Object obj) {
        // Only event 3 is handled. Result -1 saves the number and closes; result 0 reports failure
        // and allows another try.
        if (i == 3) {
            if (i2 == -1) {
                this.input.handler.sendEmptyMessage(4);
                PhoneNumberRegisterActivity.savePhoneNumber(this.input, this.phone);
                String str = this.countryCode;
                // The plus sign is stripped the same way as in SendCodeCallback, so "+86" becomes
                // "86".
                PhoneNumberRegisterActivity.saveCountryCode(this.input, str != null ? str.replace("+", "") : null);
                this.input.finish();
                return;
            }
            if (i2 == 0) {
                this.input.handler.sendEmptyMessage(3);
                this.input.nextButton.setClickable(true);
            }
        }
    }
}

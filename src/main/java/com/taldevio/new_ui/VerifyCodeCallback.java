/*
 * Callback holding SMSCodeInput, the phone and the country code; its override of a acts only for
 * event 3. Result -1 posts message 4, passes the phone and the '+'-stripped code to
 * PhoneNumberRegisterActivity's save methods, and finishes the screen. Result 0 posts message 3
 * and makes the next button clickable again, undoing RetryCodeClickListener's lock.
 */
package com.taldevio.new_ui;

class VerifyCodeCallback extends cn.a.a_2 {
    final SMSCodeInput input;
    final String countryCode;
    final String phone;

    /**
     * Takes phone before country code, like SendCodeCallback.
     */
    VerifyCodeCallback(SMSCodeInput smsCodeInput, String phone, String countryCode) {
        this.input = smsCodeInput;
        this.phone = phone;
        this.countryCode = countryCode;
    }

    @Override
    public void a(int event, int result, Object data) {
        if (event == 3) {
            if (result == -1) {
                this.input.handler.sendEmptyMessage(4);
                PhoneNumberRegisterActivity.savePhoneNumber(this.input, this.phone);
                String str = this.countryCode;
                PhoneNumberRegisterActivity.saveCountryCode(this.input, str != null ? str.replace("+", "") : null);
                this.input.finish();
                return;
            }
            if (result == 0) {
                this.input.handler.sendEmptyMessage(3);
                this.input.nextButton.setClickable(true);
            }
        }
    }
}

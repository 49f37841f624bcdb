/*
 * Callback holding SMSCodeInput, the phone and the country code; its override of a acts only for
 * event 2. Result -1 with data true posts message 6, passes the phone and the '+'-stripped code to
 * PhoneNumberRegisterActivity's save methods, and finishes the screen. Data false posts message 1
 * and routes the next button to RetryCodeClickListener. Result 0 posts message 2.
 */
package com.taldevio.new_ui;

class SendCodeCallback extends cn.a.a_2 {
    final SMSCodeInput input;
    final String countryCode;
    final String phone;

    /**
     * Takes phone before country code, the reverse of the fields' order in verifyCode calls.
     */
    SendCodeCallback(SMSCodeInput smsCodeInput, String phone, String countryCode) {
        this.input = smsCodeInput;
        this.phone = phone;
        this.countryCode = countryCode;
    }

    @Override
    public void a(int event, int result, Object data) {
        if (event == 2) {
            if (result == -1) {
                // data must be a non-null Boolean here; otherwise the cast or the unboxing throws.
                if (((Boolean) data).booleanValue()) {
                    this.input.handler.sendEmptyMessage(6);
                    PhoneNumberRegisterActivity.savePhoneNumber(this.input, this.phone);
                    String str = this.countryCode;
                    // Example: "+86" is passed on as "86", and a null code stays null.
                    PhoneNumberRegisterActivity.saveCountryCode(this.input, str != null ? str.replace("+", "") : null);
                    this.input.finish();
                    return;
                }
                this.input.handler.sendEmptyMessage(1);
                this.input.nextButton.setOnClickListener(new RetryCodeClickListener(this));
                return;
            }
            if (result == 0) {
                this.input.handler.sendEmptyMessage(2);
            }
        }
    }
}

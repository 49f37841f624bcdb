/*
 * Turns numbered messages into short toasts on SMSCodeInput: 1 sms_send_success, 2 sms_send_fail,
 * 3 sms_verify_fail, 4 sms_verify_success, 5 sms_input_code, 6 sms_cloud_success. SendCodeCallback
 * sends 6, 1 and 2, VerifyCodeCallback sends 4 and 3, and RetryCodeClickListener sends 5. Any
 * other code shows nothing. Posting a message instead of showing the toast directly runs it on
 * this handler's looper thread.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class SmsMessageHandler extends Handler {
    final SMSCodeInput input;

    SmsMessageHandler(SMSCodeInput smsCodeInput) {
        this.input = smsCodeInput;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                Toast.makeText(this.input, this.input.getString(R.string.sms_send_success), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this.input, this.input.getString(R.string.sms_send_fail), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this.input, this.input.getString(R.string.sms_verify_fail), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this.input, this.input.getString(R.string.sms_verify_success), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this.input, this.input.getString(R.string.sms_input_code), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(this.input, this.input.getString(R.string.sms_cloud_success), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

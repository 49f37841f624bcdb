/*
 * Runs the resend countdown shown in SMSCodeInput's countDownView. Each tick rewrites the text
 * with the whole seconds left. On finish, the view shows code_not_received in the blue colour
 * resource, is enabled, and gets ResendClickListener, which sends again and restarts this timer.
 */
package com.taldevio.new_ui;

import android.os.CountDownTimer;

import mlab.android.speedvideo.pro.R;

class ResendCountDownTimer extends CountDownTimer {
    final SMSCodeInput input;

    public ResendCountDownTimer(SMSCodeInput smsCodeInput, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.input = smsCodeInput;
    }

    @Override
    public void onFinish() {
        this.input.countDownView.setText(this.input.getString(R.string.code_not_received));
        this.input.countDownView.setTextColor(this.input.getResources().getColor(R.color.blue));
        this.input.countDownView.setEnabled(true);
        this.input.countDownView.setOnClickListener(new ResendClickListener(this));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as 59s.
        this.input.countDownView.setText(this.input.getString(R.string.code_take_time) + " " + (millisUntilFinished / 1000) + "s");
    }
}

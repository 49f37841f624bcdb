/*
 * Resend action that ResendCountDownTimer attaches once the countdown ends. A click resets the
 * text colour to codecolor, makes the view unclickable, and calls sendVerifyCode with the screen's
 * country code and phone. It then restarts the countdown.
 */
package com.taldevio.new_ui;

import android.view.View;

import mlab.android.speedvideo.pro.R;

class ResendClickListener implements View.OnClickListener {
    final ResendCountDownTimer timer;

    ResendClickListener(ResendCountDownTimer resendCountDownTimer) {
        this.timer = resendCountDownTimer;
    }

    @Override
    public void onClick(View view) {
        this.timer.input.countDownView.setTextColor(this.timer.input.getResources().getColor(R.color.codecolor));
        // Unclickable until the countdown ends again, so repeated taps cannot each send another
        // code.
        this.timer.input.countDownView.setClickable(false);
        this.timer.input.sendVerifyCode(this.timer.input.countryCode, this.timer.input.phoneNumber);
        // Calling cancel before start restarts the count from its full duration; with no timer,
        // the text stays as set above.
        if (this.timer.input.countDownTimer != null) {
            this.timer.input.countDownTimer.cancel();
            this.timer.input.countDownTimer.start();
        }
    }
}

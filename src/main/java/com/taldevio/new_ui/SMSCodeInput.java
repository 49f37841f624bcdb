/*
 * Screen for entering an SMS verification code. onCreate clears any stored registration phone
 * number and country code, then starts a 60-second countdown that ticks each second. It reads the
 * phone number and country code from the intent, shows them and immediately requests a code.
 * Requests go through CountryCodes, and a callback carrying the number and country code of that
 * request is registered just before each one.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sms.CountryCodes;
import com.stats.agent.ActivityTracker;

import mlab.android.speedvideo.pro.R;

public class SMSCodeInput extends Activity
{
    // ----- android UI
    TextView countDownView;
    TextView phoneNumView;
    EditText codeInput;


    Button nextButton;

    // ----- others
    String phoneNumber;
    String countryCode;

    /**
     * Drives the countdown text in countDownView; onDestroy cancels it.
     */
    ResendCountDownTimer countDownTimer;

    ImageButton backButton = null;

    Handler handler = new SmsMessageHandler(this);

    // inserts a space after every four digits, counted from the end
    private String groupDigits(String s) {
        StringBuilder builder = new StringBuilder(s);
        builder = builder.reverse();
        // The step is 5 because each inserted space lengthens the string by one. Example:
        // "13812345678" reverses to "87654321831", gets spaces at 4 and 9, and reverses back to
        // "138 1234 5678".
        for (int i = 4; i < builder.length(); i += 5) {
            builder.insert(i, ' ');
        }
        builder = builder.reverse();
        return builder.toString();
    }

    public void sendVerifyCode(String cCode, String pNumber) {
        // The callback is registered before the request goes out so it is in place for the answer,
        // and it holds the number and code this request used.
        CountryCodes.registerHandler(new SendCodeCallback(this, pNumber, cCode));
        CountryCodes.getVerificationCode(cCode, pNumber);
    }

    public void verifyCode(String cCode, String pNumber, String vCode) {
        CountryCodes.registerHandler(new VerifyCodeCallback(this, pNumber, cCode));
        CountryCodes.submitVerificationCode(cCode, pNumber, vCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_smscode);

        // Putting null into SharedPreferences removes the key, so a number and country code stored
        // by an earlier attempt do not carry over.
        PreferenceManager.getDefaultSharedPreferences(SMSCodeInput.this).edit().putString("UserRegisterPhoneNumber", null).apply();
        PreferenceManager.getDefaultSharedPreferences(SMSCodeInput.this).edit().putString("UserRegisterPhoneNumberCountryCode", null).apply();

        this.countDownView = (TextView) findViewById(R.id.start_count_down);
        this.phoneNumView = (TextView) findViewById(R.id.phoneNum);
        this.nextButton = (Button) findViewById(R.id.code_next);
        this.codeInput = (EditText) findViewById(R.id.verify_code);

        // The 60s in this text matches the 60000 ms timer length on the next line; change both
        // together.
        this.countDownView.setText(getString(R.string.code_take_time) + " 60s");
        this.countDownTimer = new ResendCountDownTimer(SMSCodeInput.this, 60000L, 1000L);
        this.countDownTimer.start();

        Intent intent = getIntent();
        this.phoneNumber = intent.getStringExtra("phone");
        this.countryCode = intent.getStringExtra("code");

        if (this.countryCode != null) {
            this.phoneNumView.setText(this.countryCode + " " + this.groupDigits(this.phoneNumber));
            // The plus sign is kept for display but stripped before the request; without a code
            // extra the number is not displayed.
            this.countryCode = this.countryCode.replace("+", "");
        }
        this.sendVerifyCode(this.countryCode, this.phoneNumber);

        this.backButton = (ImageButton) findViewById(R.id.image_back);
        this.backButton.setOnClickListener(new BackClickListener2(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.countDownTimer != null) {
            // Stops the countdown so it does not keep ticking after the activity is gone.
            this.countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }
}

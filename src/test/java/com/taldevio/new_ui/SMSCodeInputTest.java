package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.sms.CountryCodes;
import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SMSCodeInputTest {

    @Test
    public void sendVerifyAndResend() {
        // The code screen is opened from the registration screen, which starts the SMS SDK.
        Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSCodeInput.class)
                .putExtra("phone", "13812345678").putExtra("code", "+86");
        SMSCodeInput input = Robolectric.buildActivity(SMSCodeInput.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("+86 138 1234 5678", ((TextView) input.findViewById(R.id.phoneNum)).getText().toString());
        assertEquals(input.getString(R.string.sms_send_success), ShadowToast.getTextOfLatestToast());
        String first = CountryCodes.getSentCode("86", "13812345678");
        assertNotNull(first);

        EditText code = input.findViewById(R.id.verify_code);
        input.findViewById(R.id.code_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(input.getString(R.string.sms_input_code), ShadowToast.getTextOfLatestToast());
        code.setText(first.equals("1000") ? "1001" : "1000");
        input.findViewById(R.id.code_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(input.getString(R.string.sms_verify_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        assertNull(PhoneNumberRegisterActivity.getEncodedPhoneNumber(input));

        // After 60 s the count-down becomes a link that sends a new code.
        TextView countDown = input.findViewById(R.id.start_count_down);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(input.getString(R.string.code_not_received), countDown.getText().toString());
        int shown = ShadowToast.shownToastCount();
        countDown.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(input.getString(R.string.sms_send_success), ShadowToast.getTextOfLatestToast());
        String second = CountryCodes.getSentCode("86", "13812345678");

        code.setText(second);
        input.findViewById(R.id.code_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(input.getString(R.string.sms_verify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(input.isFinishing());
        assertEquals("13812345678", PhoneNumberRegisterActivity.getPhoneNumber(input));
        assertEquals("86", PhoneNumberRegisterActivity.getCountryCode(input));
    }
}

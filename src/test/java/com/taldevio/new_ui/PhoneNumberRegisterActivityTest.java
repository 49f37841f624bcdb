package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taldevio.utils.phoneregister.PhoneRegisterLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneNumberRegisterActivityTest {

    private static AlertDialog enter(PhoneNumberRegisterActivity register, String number) {
        ((EditText) register.findViewById(PhoneRegisterLayout.ID_PHONE)).setText(number);
        register.findViewById(PhoneRegisterLayout.ID_NEXT).performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theNumberIsValidatedConfirmedAndStored() {
        assertTrue(PhoneNumberRegisterActivity.isFirstRegister(org.robolectric.RuntimeEnvironment.getApplication()));
        PhoneNumberRegisterActivity register = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
        assertEquals("+86", ((TextView) register.findViewById(PhoneRegisterLayout.ID_COUNTRY_CODE)).getText().toString());
        register.findViewById(PhoneRegisterLayout.ID_AGREE).performClick();

        // +86: eleven digits starting 13, 14, 15, 17 or 18.
        AlertDialog error = enter(register, "128 1234 5678");
        assertEquals(register.getString(R.string.code_input_error), shadowOf(error).getMessage().toString());
        error.dismiss();
        AlertDialog confirm = enter(register, "138 1234 5678");
        assertTrue(shadowOf(confirm).getMessage().toString().contains("+86 138 1234 5678"));
        // A mainland number may go on to SMS verification.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = shadowOf(register).getNextStartedActivity();
        assertEquals(SMSCodeInput.class.getName(), sms.getComponent().getClassName());
        assertEquals("13812345678", sms.getStringExtra("phone"));
        assertEquals("+86", sms.getStringExtra("code"));

        // Elsewhere 8 to 12 digits; confirming stores the number and the country code.
        register = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
        register.findViewById(PhoneRegisterLayout.ID_AGREE).performClick();
        register.findViewById(PhoneRegisterLayout.ID_COUNTRY_ROW).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals("42", pick.getStringExtra("currentId"));
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "63"));
        assertEquals("+49", ((TextView) register.findViewById(PhoneRegisterLayout.ID_COUNTRY_CODE)).getText().toString());
        AlertDialog tooShort = enter(register, "1234567");
        assertEquals(register.getString(R.string.code_input_error), shadowOf(tooShort).getMessage().toString());
        tooShort.dismiss();
        assertNull(PhoneNumberRegisterActivity.getEncodedPhoneNumber(register));
        confirm = enter(register, "123456789");
        assertTrue(shadowOf(confirm).getMessage().toString().contains("+49 1 2345 6789"));
        confirm.dismiss();
        confirm = enter(register, "1512345678");
        assertTrue(shadowOf(confirm).getMessage().toString().contains("+49 15 1234 5678"));
        assertEquals(register.getString(R.string.cancel), confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(register.isFinishing());
        assertEquals("1512345678", PhoneNumberRegisterActivity.getPhoneNumber(register));
        assertEquals("49", PhoneNumberRegisterActivity.getCountryCode(register));
        assertTrue(!PhoneNumberRegisterActivity.isFirstRegister(register));
    }

    @Test
    public void aBritishSimDefaultsToPlus44() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setNetworkOperator("23415");
        PhoneNumberRegisterActivity register = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
        assertEquals("United Kingdom", ((TextView) register.findViewById(PhoneRegisterLayout.ID_COUNTRY_NAME)).getText().toString());
        assertEquals("+44", ((TextView) register.findViewById(PhoneRegisterLayout.ID_COUNTRY_CODE)).getText().toString());
    }

    @Test
    public void backOnTheFirstRegistrationClosesTheApp() {
        PhoneNumberRegisterActivity register = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
        register.onBackPressed();
        assertTrue(register.isFinishing());
    }
}

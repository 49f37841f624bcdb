/*
 * Collects a phone number and country code for registration. onCreate builds the view tree in
 * code, picks a default country from the operator code, and registers this activity as the click,
 * check and text listener. onTextChanged and onCheckedChanged together keep the submit button
 * enabled only while the field is non-empty and the agreement box is checked. Submit strips
 * whitespace and validates the number against the shown country code, then shows either an error
 * dialog or a confirmation dialog whose buttons hand off to separate listener classes. Static
 * helpers store and read the number and code in default shared preferences, encrypted with
 * AesUtils.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevio.ActivityStack;
import com.taldevio.AppConfig;
import com.taldevio.utils.phoneregister.CountryPage;
import com.taldevio.utils.phoneregister.PhoneRegisterDialogs;
import com.taldevio.utils.phoneregister.PhoneRegisterLayout;
import com.taldevio.utils.phoneregister.UserAgreementPage;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.mob.tools.c.k;
import com.stats.agent.ActivityTracker;
import com.norvedor.bitrate.AesUtils;
import cn.sms.CountryCodes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mlab.android.speedvideo.pro.R;

public class PhoneNumberRegisterActivity extends Activity implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = PhoneNumberRegisterActivity.class.getName();
    /**
     * Country id sent to the country page as "currentId" and replaced by the id it returns;
     * onCreate sets it to "42".
     */
    private String currentCountryId;
    Activity activity;
    Dialog dialog;
    private TextView countryNameView;
    private TextView countryCodeView;
    private ImageView clearButton;
    private EditText phoneEditText;
    private CheckBox agreeCheckBox;
    private Button submitButton;
    private static String appKey = "YOUR_SMS_APP_KEY";
    /**
     * Dialing code digits without the "+", taken from index 1 of a country array; the code view
     * always shows it with a "+" prefix.
     */
    private String countryCode;
    private static String appSecret = "YOUR_SMS_APP_SECRET";
    /**
     * Read from the "isInChangeMode" extra; it decides the back-press behaviour and whether the
     * stored number is shown.
     */
    private boolean changeMode = false;

    // Groups the digits in blocks of four, counted from the end
    private String formatPhoneNumber(String phoneNumber) {
        StringBuilder stringBuilder = new StringBuilder(phoneNumber);
        stringBuilder.reverse();
        // Each insert adds a character, so the step is five, not four. For example, "13812345678"
        // reversed gets spaces at 4 and 9, and reversing back gives "138 1234 5678".
        for (int i = 4; i < stringBuilder.length(); i += 5) {
            stringBuilder.insert(i, ' ');
        }
        stringBuilder.reverse();
        return stringBuilder.toString();
    }

    /**
     * Uses the same password literal as getPhoneNumber, saveCountryCode and getCountryCode, so all
     * four must change together or stored values stop decrypting.
     */
    public static void savePhoneNumber(Context context, String phoneNumber){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("UserRegisterPhoneNumber", AesUtils.encrypt("PREFS_KEY_PLACEHOLDER", phoneNumber)).apply();
    }

    /**
     * The flag is cleared on every call, so only the first call can return true from storage. The
     * override below can still force true while no encoded number is stored.
     */
    public static boolean isFirstRegister(Context context) {
        String key = "isFirstRegNew";
        Boolean isFirstRun = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, false).apply();
        // The region test needs featureB on and a non-null result title containing 山东; the same
        // condition controls the abandon button in onCreate.
        if (AppConfig.featureB && VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager.getInstance().getResultTitle().contains("山东")) {
            if (getEncodedPhoneNumber(context) == null) {
                isFirstRun = true;
            }
        }
        return isFirstRun;
    }

    /**
     * Decrypts the value written by savePhoneNumber; when nothing is stored, the null is passed
     * straight to AesUtils.decrypt.
     */
    public static String getPhoneNumber(Context context) {
        String password = "PREFS_KEY_PLACEHOLDER";
        String encodePhoneNumber = PreferenceManager.getDefaultSharedPreferences(context).getString("UserRegisterPhoneNumber", null);
        return AesUtils.decrypt(password, encodePhoneNumber);
    }

    public static void saveCountryCode(Context context, String countryCode){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("UserRegisterPhoneNumberCountryCode", AesUtils.encrypt("PREFS_KEY_PLACEHOLDER", countryCode)).apply();
    }
    /**
     * "+86" numbers must be 11 digits starting with 1 and a listed second digit, e.g.
     * "13812345678". Any other code accepts 8 to 12 digits, e.g. "12345678".
     */
    private boolean isValidPhoneNumber(String phoneNumberCountryCode, String phoneNumber){
        String reg;
        if (phoneNumberCountryCode != null && (phoneNumberCountryCode.equals("+86"))){
            reg = "^1[3|4|5|7|8][0-9]{9}$";
        } else {
            reg = "^\\d{8,12}$";
        }
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(phoneNumber);
        // The literal text "null" and the empty string are rejected as well as non-matching input.
        if (phoneNumber == null || phoneNumber.toLowerCase().equals("null") || phoneNumber.equals("") || !matcher.matches()){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns a country array with the name at index 0 and the dialing code at index 1, as
     * onCreate and onActivityResult read it.
     */
    private String[] detectDefaultCountry() {
        String[] country = null;
        String mcc = getOperatorCode();
        if (!TextUtils.isEmpty(mcc)) {
            country = CountryCodes.getCountryByOperator(mcc);
        }
        // 上面的方式获取不到国家的话，再返回默认的
        if (country == null) {
            Log.w("SMSSDK", "no country found by MCC: " + mcc);
            country = CountryCodes.getCountryByCode("42");
        }
        return country;
    }

    /**
     * Prefers the network operator code and falls back to the SIM operator code when the network
     * one is empty.
     */
    private String getOperatorCode() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String mcc = tm.getNetworkOperator();
        if (!TextUtils.isEmpty(mcc)) {
            return mcc;
        }
        return tm.getSimOperator();
    }

    /**
     * Returns the stored ciphertext or null, which lets isFirstRegister test for a saved number
     * without decrypting.
     */
    public static String getEncodedPhoneNumber(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("UserRegisterPhoneNumber", null);
    }

    public static String getCountryCode(Context context) {
        String password = "PREFS_KEY_PLACEHOLDER";
        String encodePhoneNumberCountryCode = PreferenceManager.getDefaultSharedPreferences(context).getString("UserRegisterPhoneNumberCountryCode", null);
        return AesUtils.decrypt(password, encodePhoneNumberCountryCode);
    }

    public static String getEncodedCountryCode(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("UserRegisterPhoneNumberCountryCode", null);
    }

    public void showCodeInputError() {
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.title)
                .setMessage(getString(R.string.code_input_error))
                .setPositiveButton(R.string.sure, null)
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * A dialog appears only when k.c returns a positive value and PhoneRegisterDialogs.create
     * returns non-null; the message is added only when k.b gives a positive id. The shown number
     * joins the country code and formatPhoneNumber output, e.g. "+86 138 1234 5678".
     */
    public void showConfirmDialog(final String phoneNumberString, final String originCountryCode) {
        int version = k.c(activity, "CommonDialog");
        if (version > 0) {
            String mobileNumber = originCountryCode + " " + formatPhoneNumber(phoneNumberString);
            AlertDialog.Builder builder= new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            final Object commonDialog = PhoneRegisterDialogs.create(activity);
            if (commonDialog != null) {
                int ruleResId = k.b(activity,"smssdk_make_sure_mobile_detail");

                builder.setTitle(getString(R.string.phonenum_confirm));
                if (ruleResId > 0) {
                    builder.setMessage("\n" + Html.fromHtml(activity.getString(ruleResId)) + "\n" + mobileNumber + "\n");
                }
                // Confirm always goes to ConfirmDialogListener. The third button depends on the
                // code: "+86" gets an SMS-verification neutral button and no cancel, while other
                // codes get a cancel button.
                builder.setPositiveButton(R.string.confirm, new ConfirmDialogListener(this, phoneNumberString, originCountryCode));
                if (originCountryCode!= null && (originCountryCode.equals("+86"))) { // 判断是不是大陆电话号码
                    builder.setNeutralButton(R.string.sms_verication, new SmsNavigateListener(this, phoneNumberString, originCountryCode));
                } else {
                    builder.setNegativeButton(R.string.cancel, new EmptyDialogListener(this));
                }

                builder.show();

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Result code 0 only changes the title. On -1 the returned "id" updates currentCountryId and,
     * when that id resolves to a country, both the code and name views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            setTitle("cancel");
        } else if (resultCode == -1) {
            String id = data.getStringExtra("id");
            if (id != null) {
                currentCountryId = id;
                String[] country = CountryCodes.getCountryByCode(id);
                if (country != null) {
                    countryCode = country[1];
                    countryCodeView.setText("+" + countryCode);
                    countryNameView.setText(country[0]);
                }
            }
        }
    }

    /**
     * Outside change mode, back does not return to a previous screen: it is tracked and the whole
     * app exits through ActivityStack.
     */
    @Override
    public void onBackPressed() {
        if (changeMode) {
            super.onBackPressed();
        } else {
            ActivityTracker.trackBack(this);
            ActivityStack.getInstance().exitApp(this);
        }
    }

    /**
     * Checking with an empty field returns early, leaving submit disabled. The background changes
     * only when k.a gives a positive id.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int resId = 0;
        if (isChecked) {
            if (phoneEditText.getText().length() <= 0) {
                return;
            }
            submitButton.setEnabled(true);
            resId = k.a(activity,"smssdk_btn_enable");
            if (resId <= 0) {
                return;
            }
        } else {
            submitButton.setEnabled(false);
            resId = k.a(activity,"smssdk_btn_disenable");
            if (resId <= 0) {
                return;
            }
        }

        submitButton.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 117506049: // Return
            case 1881145365: // Abandon Register
                // Return to previous activity
                finish();
                break;
            case 117571590: // Proceed Button
                // Removes all whitespace, so " 138 1234 5678 " becomes "13812345678" before
                // validation.
                String phoneText = phoneEditText.getText().toString().trim().replaceAll("\\s*","");
                // The view text carries the "+" prefix, which is what isValidPhoneNumber compares
                // against "+86".
                String phoneNumberCountryCode = countryCodeView.getText().toString().trim();
                Log.i(TAG,  "用户选定的电话： " + phoneNumberCountryCode + " + " + phoneText);
                if (isValidPhoneNumber(phoneNumberCountryCode, phoneText)) {
                    showConfirmDialog(phoneText, phoneNumberCountryCode);
                } else {
                    showCodeInputError();
                }
                break;
            case 1881145364: // User Agreement
                startActivity(new Intent(activity, UserAgreementPage.class));
                break;
            case 117571589: // Clear Button
                phoneEditText.getText().clear();
                break;
            case 117571585: // Country Page
                Intent intent = new Intent(activity, CountryPage.class);
                intent.putExtra("currentId", currentCountryId);
                // Request code 0; the chosen id comes back through onActivityResult.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        changeMode = getIntent().getBooleanExtra("isInChangeMode", false);

        // Runs before detectDefaultCountry, which queries CountryCodes.
        CountryCodes.init(this, appKey, appSecret, true);

        PhoneRegisterLayout registerMainInterface = new PhoneRegisterLayout(this);
        LinearLayout interfaceLayout = registerMainInterface.build();
        // If the layout cannot be built, no views are wired, but the activity is still pushed onto
        // ActivityStack below.
        if (interfaceLayout!= null) {
            setContentView(interfaceLayout);
            currentCountryId = "42";

            TextView titleView = activity.findViewById(117506050);
            int resId = k.b(activity,"smssdk_regist");
            if (resId> 0) {
                titleView.setText(resId);
            }

            // Select Country Region
            View countryPage = activity.findViewById(117571585);
            submitButton = activity.findViewById(117571590);

            countryNameView = activity.findViewById(117571586);

            String[] country = detectDefaultCountry();
            if (country != null) {
                countryCode = country[1];
                countryNameView.setText(country[0]);
            }

            countryCodeView= activity.findViewById(117571587);
            countryCodeView.setText("+" + countryCode);
            phoneEditText = activity.findViewById(117571588);
            phoneEditText.setText("");
            phoneEditText.addTextChangedListener(this);
            phoneEditText.requestFocus();
            // The field was just set to empty before the watcher was attached, so the else branch
            // runs: submit starts disabled and the clear button hidden.
            if (phoneEditText.getText().length() > 0) {
                submitButton.setEnabled(true);
                clearButton= activity.findViewById(117571589);
                clearButton.setVisibility(View.VISIBLE);
                resId = k.a(activity,"smssdk_btn_enable");
                if (resId > 0) {
                    submitButton.setBackgroundResource(resId);
                }
            } else {
                submitButton.setEnabled(false);
                clearButton= activity.findViewById(117571589);
                clearButton.setVisibility(View.GONE);
                resId = k.a(activity,"smssdk_btn_disenable");
                if (resId > 0) {
                    submitButton.setBackgroundResource(resId);
                }
            }
            clearButton= activity.findViewById(117571589);
            submitButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            countryPage.setOnClickListener(this);
            activity.findViewById(117506049).setOnClickListener(this);
            agreeCheckBox = activity.findViewById(1881145363);
            agreeCheckBox.setOnCheckedChangeListener(this);

            TextView userAgreement = activity.findViewById(1881145364);
            userAgreement.setOnClickListener(this);

            TextView abandonRegister = null;
            // The abandon button is wired only outside the region condition, so it stays null when
            // that condition holds.
            if (!AppConfig.featureB || VideoTestManager.getInstance().getResultTitle() == null || !VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                abandonRegister = activity.findViewById(1881145365);
                abandonRegister.setOnClickListener(this);
            }

            TextView numberLabel = activity.findViewById(1881145367);
            // Change mode hides view 1881145366 and shows the stored number as "+code" plus the
            // formatted digits, but only when a country code can be read back.
            if (changeMode) {
                activity.findViewById(1881145366).setVisibility(View.INVISIBLE);
                if (getCountryCode(activity) != null) {
                    activity.findViewById(1881145367).setVisibility(View.VISIBLE);
                    numberLabel.setText(getString(R.string.numberShow) + "+" + getCountryCode(activity) + " " + formatPhoneNumber(getPhoneNumber(activity)));
                }
                // The empty branch keeps the abandon button visible under the region condition;
                // otherwise it is hidden.
                if (AppConfig.featureB && VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                } else {
                    abandonRegister.setVisibility(View.INVISIBLE);
                }
                submitButton.setText(getString(R.string.smssdk_confirm));
            } else {
                activity.findViewById(1881145367).setVisibility(View.INVISIBLE);
            }

        }

        // Pairs with removeActivity in onDestroy so ActivityStack can close this screen when
        // exitApp runs.
        ActivityStack.getInstance().pushActivity(this);

    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Enabling needs both non-empty text and a checked agreement box; anything else disables
     * submit and hides the clear button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int resId = 0;
        if (s.length() > 0 && agreeCheckBox.isChecked()) {
            submitButton.setEnabled(true);
            clearButton.setVisibility(View.VISIBLE);
            resId = k.a(activity, "smssdk_btn_enable");
            if (resId <= 0) {
                return;
            }
        } else {
            submitButton.setEnabled(false);
            clearButton.setVisibility(View.GONE);
            resId = k.a(activity, "smssdk_btn_disenable");
            if (resId <= 0) {
                return;
            }
        }

        submitButton.setBackgroundResource(resId);

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Stores the text currently in the auth input field as the auth code, committing it synchronously
 * under the key showAuthCode reads. It then redraws the code label so the new value shows at once;
 * empty input is stored as an empty code.
 */
package com.taldevio.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class AuthConfirmClickListener implements View.OnClickListener {
    final AuthCodeActivity authCodeActivity;
    AuthConfirmClickListener(AuthCodeActivity parent) {
        authCodeActivity = parent;
    }

    @Override
    public void onClick(View v) {
        CharSequence str = authCodeActivity.authValueView.getText();
        String auth= str.toString();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(authCodeActivity.context);
        sp.edit().putString("video_test_auth_code_pref_key", auth).commit();
        authCodeActivity.showAuthCode();
    }
}

/*
 * Shows the stored auth code and lets the user replace it with the text in an input field.
 * onCreate sets the context field and inflates the layout before binding views, so showAuthCode
 * can read preferences and fill the code label. The confirm listener saves the new value under the
 * same preference key and calls showAuthCode again to refresh the label. Each instance registers
 * with ActivityStack on creation, removes itself on destroy, and reports resume and pause to
 * ActivityTracker.
 */
package com.taldevio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldevio.ActivityStack;
import com.stats.agent.ActivityTracker;

import mlab.android.speedvideo.pro.R;

public class AuthCodeActivity extends Activity {
    /**
     * Set in onCreate; showAuthCode and AuthConfirmClickListener both use it for preferences.
     */
    Context context;
    /**
     * Package-visible so AuthConfirmClickListener can read the entered code.
     */
    TextView authValueView = null;
    private TextView codeValueView = null;
    private Button confirmButton = null;
    private ImageButton backButton = null;
    public static final String TAG = AuthCodeActivity.class.getName();
    private void bindViews() {
        authValueView = (TextView) findViewById(R.id.authValue);
        codeValueView = (TextView) findViewById(R.id.code_value);
        confirmButton = (Button) findViewById(R.id.auth_confirm);
        backButton = (ImageButton) findViewById(R.id.image_back);

        showAuthCode();

        confirmButton.setOnClickListener(new AuthConfirmClickListener(this));
        backButton.setOnClickListener(new AuthBackClickListener(this));
    }

    /**
     * Reads the code from default preferences, falling back to "" when nothing is stored, so the
     * label shows the title and a space even before any code is saved.
     */
    final void showAuthCode() {
        String auth_code = "";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        auth_code = sp.getString("video_test_auth_code_pref_key", "");
        if (auth_code != null) {
            codeValueView.setText(context.getString(R.string.auth_value_title) + " " + auth_code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before bindViews because bindViews calls showAuthCode, which needs it.
        context = this;
        setContentView(R.layout.auth_code_activity);
        bindViews();
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}

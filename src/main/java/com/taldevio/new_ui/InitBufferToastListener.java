/*
 * Shows a long toast with the init_buffer_pref_onclick message when its preference is tapped,
 * using the fragment's activity as the toast context.
 */
package com.taldevio.new_ui;

import android.preference.Preference;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class InitBufferToastListener implements Preference.OnPreferenceClickListener{
    final TestSettingPrefsFragment fragment;

    InitBufferToastListener(TestSettingPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Toast toast = Toast.makeText(fragment.activity,
                fragment.activity.getString(R.string.init_buffer_pref_onclick),
                Toast.LENGTH_LONG);
        toast.show();

        // Returning true reports the click as handled, so the preference does no further click
        // processing.
        return true;
    }
}

/*
 * Locks its preference: every attempted change shows the not_include_rtt_pref_onclick toast and is
 * refused.
 */
package com.taldevio.new_ui;

import android.preference.Preference;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class RttExcludePrefListener implements Preference.OnPreferenceChangeListener{
    final TestSettingPrefsFragment fragment;

    RttExcludePrefListener(TestSettingPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Toast toast = Toast
                .makeText(
                        fragment.activity,
                        fragment.activity
                                .getString(R.string.not_include_rtt_pref_onclick),
                        Toast.LENGTH_SHORT);
        toast.show();

        // Because false is returned for every value, the preference can never be changed from the
        // screen.
        return false;
    }
}

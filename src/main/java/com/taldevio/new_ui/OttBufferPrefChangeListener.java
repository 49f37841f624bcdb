/*
 * Keeps the OTT buffer option and 8-RTT mode from being on together; a refused attempt shows a
 * short toast.
 */
package com.taldevio.new_ui;

import android.preference.Preference;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class OttBufferPrefChangeListener implements Preference.OnPreferenceChangeListener{
    final TestSettingPrefsFragment fragment;

    OttBufferPrefChangeListener(TestSettingPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // 8-RTT mode counts as on only when getYtUse8rttMode() returns exactly 1.
        boolean useYt8rttMode = (TestSettingPrefsActivity.getYtUse8rttMode() == 1);
        if ((Boolean) newValue && useYt8rttMode) {
            Toast toast = Toast.makeText(fragment.activity,
                    fragment.activity.getString(R.string.cannot_use_8rtt_and_ottbuffer_at_same_time),
                    Toast.LENGTH_SHORT);
            toast.show();
            // Returning false rejects the change, so the checkbox keeps its old value. Switching
            // the option off always passes.
            return false;
        } else {
            return true;
        }
    }
}

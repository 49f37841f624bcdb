/*
 * Mirror of the OTT buffer check: refuses to switch 8-RTT mode on while TestSettingPrefsActivity
 * reports the OTT buffer as in use, showing a short toast.
 */
package com.taldevio.new_ui;

import android.preference.Preference;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class Rtt8PrefChangeListener  implements Preference.OnPreferenceChangeListener {
    final TestSettingPrefsFragment fragment;

    Rtt8PrefChangeListener(TestSettingPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean useOttBuffer = TestSettingPrefsActivity.isYtUseOttBuffer();
        if ((Boolean) newValue && useOttBuffer) {
            Toast toast = Toast.makeText(fragment.activity,
                    fragment.activity.getString(R.string.cannot_use_8rtt_and_ottbuffer_at_same_time),
                    Toast.LENGTH_SHORT);
            toast.show();
            // Rejecting keeps the stored value unchanged. Turning 8-RTT off, or on while the
            // buffer is unused, is accepted.
            return false;
        } else {
            return true;
        }
    }
}

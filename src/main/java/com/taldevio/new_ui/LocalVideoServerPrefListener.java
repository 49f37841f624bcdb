/*
 * Change listener for a checkbox preference.
 */
package com.taldevio.new_ui;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class LocalVideoServerPrefListener implements Preference.OnPreferenceChangeListener{
    final TestSettingPrefsFragment fragment;

    LocalVideoServerPrefListener(TestSettingPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean, since a null would throw on unboxing. When it is true, the
        // "LocalVideoServer" checkbox is set unchecked, and the change is always accepted.
        if ((Boolean) newValue)
            ((CheckBoxPreference) fragment.findPreference("LocalVideoServer"))
                    .setChecked(false);
        return true;
    }
}

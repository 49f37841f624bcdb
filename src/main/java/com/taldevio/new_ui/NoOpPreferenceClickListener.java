/*
 * Consumes clicks on its preference without doing anything; returning true reports each click as
 * handled.
 */
package com.taldevio.new_ui;

import android.preference.Preference;

class NoOpPreferenceClickListener  implements Preference.OnPreferenceClickListener{
    final TestSettingPrefsFragment fragment;

    NoOpPreferenceClickListener(TestSettingPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}

/*
 * When its checkbox is switched on, unchecks the "OpenVideoServer" preference and may start a
 * stream probe instead. It reads the case file named by the CASE_NAME preference, then decodes and
 * parses it into a list of entries. YoutubeStreamProbe is started when the first entry contains
 * "youtube".
 */
package com.taldevio.new_ui;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import com.taldevio.new_ui.profiles.AppPaths;
import com.storage.files.CaseFileDecoder;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.lorsavan.adapter.adb_socket.YoutubeStreamProbe;

class OpenVideoServerPrefListener implements Preference.OnPreferenceChangeListener{
    final TestSettingPrefsFragment fragment;

    OpenVideoServerPrefListener(TestSettingPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            // need to bring up probe here.
            ((CheckBoxPreference) fragment.findPreference("OpenVideoServer"))
                    .setChecked(false);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.activity);
            // Without a stored CASE_NAME, the sample case file in AppPaths.videoUrlDir is used.
            String caseFileName = prefs.getString("CASE_NAME", AppPaths.videoUrlDir + "youku_sample.txt");
            if (caseFileName != null && !caseFileName.equals("")) {
                ArrayList<String> arrayList = CaseListParser.parseCaseList(CaseFileDecoder.decode(caseFileName));
                // Each check guards the next, so an empty or null list, or a null first entry,
                // starts nothing. The probe gets the first entry plus the total entry count.
                if (arrayList != null && arrayList.size() > 0 && arrayList.get(0) != null && arrayList.get(0).contains("youtube")) {
                    new YoutubeStreamProbe().startCsvTask(arrayList.get(0), fragment.activity, arrayList.size());
                }
            }
        }
        // The change is accepted whether or not a probe started.
        return true;
    }
}

/*
 * Routes taps on settings child rows. The tapped row's title is looked up in SettingsGroupData by
 * group and child position. Three known titles each open their own activity, and every other title
 * opens the activity's setting dialog for that title.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.taldevio.new_ui.settings.SettingsGroupData;

import mlab.android.speedvideo.pro.R;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final TestSettingPrefsActivity activity;

    ChildClickListener(TestSettingPrefsActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // Titles are matched against localized string resources, so the table and the resources
        // must yield identical text for the three special rows.
        String title = SettingsGroupData.itemTitles()[groupPosition][childPosition];
        if (title.equals(activity.getString(R.string.test_settings_pref_custom_guide))) {
            Intent intent = new Intent(activity, CustomSetting.class);
            activity.startActivity(intent);
        } else if (title.equals(activity.getString(R.string.test_settings_pref_case_select))) {
            Intent intent = new Intent(activity, CaseSelect.class);
            activity.startActivity(intent);
        } else if (title.equals(activity.getString(R.string.test_settings_pref_openserver_select))) {
            Intent intent = new Intent(activity, ServerSelect.class);
            activity.startActivity(intent);
        } else {
            activity.showSettingDialog(title);
        }

        // Returning true marks the click as handled.
        return true;
    }
}

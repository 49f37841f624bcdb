/*
 * Logs taps on settings group headers.
 */
package com.taldevio.new_ui;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

class GroupClickLogger implements ExpandableListView.OnGroupClickListener{
    final TestSettingPrefsActivity activity;

    GroupClickLogger(TestSettingPrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        Log.d(TestSettingPrefsActivity.CLASS_NAME, "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);
        // Returning false leaves the click unhandled, so the ExpandableListView still expands or
        // collapses the group as usual.
        return false;
    }
}

/*
 * Passes each group expansion to the activity, which is asked to collapse the other groups.
 */
package com.taldevio.new_ui;

import com.taldevio.new_ui.settings.OnGroupExpandListener;

class ChildSettingListener implements OnGroupExpandListener{
    final TestSettingPrefsActivity activity;

    ChildSettingListener(TestSettingPrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        activity.collapseOtherGroups(groupPosition);
    }
}

package com.taldevio.new_ui;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * Makes the tapped activity the only checked one, notes its name as the activity to run
 * (ACTIVITY_NAME, read by the launch button) and saves the list of checked names.
 */
class ActivityCheckClickListener implements View.OnClickListener {
    final ActivityListAdapter adapter;
    final int position;

    ActivityCheckClickListener(ActivityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String name = (String) this.adapter.getItem(this.position);
        if (!Boolean.TRUE.equals(ActivityListAdapter.getCheckedStates().get(this.position))) {
            this.adapter.initCheckedStates();
            ActivityListAdapter.getCheckedStates().put(this.position, true);
            this.adapter.notifyDataSetChanged();
        }
        PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString("ACTIVITY_NAME", name).commit();
        this.adapter.names.clear();
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (Boolean.TRUE.equals(ActivityListAdapter.getCheckedStates().get(i))) {
                this.adapter.names.add((String) this.adapter.getItem(i));
            }
        }
        this.adapter.saveSelectedActivities(this.adapter.context, this.adapter.names);
    }
}

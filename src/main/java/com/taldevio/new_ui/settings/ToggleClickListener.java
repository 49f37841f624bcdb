/*
 * Handles clicks on a child row's checkbox. It stops the init-segment and OTT-buffer toggles from
 * being on together, and otherwise passes the click to the adapter to save. In both cases it then
 * calls the presenter's execute.
 */
package com.taldevio.new_ui.settings;

import android.view.View;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class ToggleClickListener implements View.OnClickListener {
    final ChildViewHolder holder;
    final SettingsExpandableAdapter adapter;

    ToggleClickListener(SettingsExpandableAdapter adapter, ChildViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // If the other of the two toggles is already on, the click is undone and a toast is shown,
        // and no preference is written.
        if ((holder.title.getText().equals(adapter.context.getString(R.string.test_settings_yt_initseg_title))
                && adapter.prefs.getBoolean(adapter.context.getString(R.string.video_yt_use_ott_buffer_pref_key), false))
                || (holder.title.getText().equals(adapter.context.getString(R.string.test_settings_yt_use_ott_buffer_title))
                && adapter.prefs.getBoolean(adapter.context.getString(R.string.video_yt_use_8rtt_pref_key), false))
        ) {
            holder.checkBox.setChecked(false);
            Toast.makeText(adapter.context,
                    adapter.context.getString(R.string.cannot_use_8rtt_and_ottbuffer_at_same_time),
                    Toast.LENGTH_SHORT).show();
        } else {
            adapter.applyPreference(holder);
        }
        adapter.presenter.execute();
    }
}

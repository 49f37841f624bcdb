/*
 * Handles a click on a server row's radio in ServerListAdapter. If that row was not checked yet,
 * all rows are cleared and the row's address is saved as SERVER_NAME in the default preferences.
 * The row alone is then marked checked and the list redraws. In every case the ids of the checked
 * rows are collected and passed to saveSelectedIds.
 */
package com.taldevio.new_ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.norvedor.entity.POServerselect;

class ServerItemClickListener implements View.OnClickListener {
    final ServerListAdapter adapter;
    final int position;

    ServerItemClickListener(ServerListAdapter serverListAdapter, int i) {
        this.adapter = serverListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // get() is unboxed, so the position must already be a key in checkedStates;
        // initCheckedStates fills 0 to getCount()-1.
        if (!ServerListAdapter.getCheckedStates().get(Integer.valueOf(this.position)).booleanValue()) {
            this.adapter.initCheckedStates();
            PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString("SERVER_NAME", ((POServerselect) this.adapter.getItem(this.position)).getIp()).commit();
            ServerListAdapter.getCheckedStates().put(Integer.valueOf(this.position), true);
            ServerListAdapter.setCheckedStates(ServerListAdapter.getCheckedStates());
            this.adapter.notifyDataSetChanged();
        }
        this.adapter.selectedIds.clear();
        // Example: with three rows and only row 1 checked, selectedIds ends up holding just
        // serverArray[1]'s id.
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (ServerListAdapter.getCheckedStates().get(Integer.valueOf(i)).equals(true)) {
                this.adapter.selectedIds.add(Long.valueOf(((POServerselect) this.adapter.serverArray[i]).get_id()));
            }
        }
        this.adapter.saveSelectedIds(this.adapter.context, this.adapter.selectedIds);
    }
}

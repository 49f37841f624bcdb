/*
 * Adapter that shows the saved scenario names as plain text rows for the owning state's list.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverix.externInterfaces.startimp.ScenarioPreferences;

import java.util.List;

class ScenarioAdapter extends BaseAdapter {
    final StartUiState owner;
    private List<String> scenarios;

    ScenarioAdapter(StartUiState owner) {
        super();
        this.owner = owner;
        // Read once here with the owner's context; count, items and rows all come from this list.
        scenarios = ScenarioPreferences.getInstance().getScenarios(owner.context);
    }

    @Override
    public int getCount() {
        return scenarios.size();
    }

    @Override
    public Object getItem(int position) {
        return scenarios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built for every row, holding just the scenario name.
        TextView tv = new TextView(owner.context);
        tv.setText(scenarios.get(position));
        return tv;
    }
} // End class ScenarioAdapter

/*
 * Handles a tap on the first-level scenario list: it highlights the tapped row, fills the second
 * list with that row's sub-options and selects the first sub-option.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralverix.externInterfaces.startimp.ScenarioListView;
import com.ralverix.externInterfaces.startimp.SubListAdapter;

class ScenarioItemClickListener implements AdapterView.OnItemClickListener {
    final StartUiState owner;
    final ScenarioListView listView;

    ScenarioItemClickListener(StartUiState owner, ScenarioListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(StartUiState.TAG, "onItemClick position on mainListView:" + position);

        owner.firstListAdapter.setSelectedPosition(position);
        owner.firstListAdapter.notifyDataSetInvalidated();

        // A new adapter and a new PositionItemClickListener are bound on each tap, so later
        // sub-list taps report this first-level position.
        owner.subListAdapter =
                new SubListAdapter(owner.context, owner.secondClassOptions, position);
        listView.setAdapter(owner.subListAdapter);
        listView.setOnItemClickListener(new PositionItemClickListener(this, position));
        listView.setSelection(0);
        // Index 0 is applied at once, so a first-level tap alone picks an option.
        owner.applySelection(position, 0);
    }
} // End class ScenarioItemClickListener

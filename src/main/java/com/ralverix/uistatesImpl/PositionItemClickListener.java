/*
 * Sub-list item listener that reports its first-level position and the tapped sub-item index to
 * the owning state's applySelection, reaching that state through its parent listener.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.widget.AdapterView;

class PositionItemClickListener implements AdapterView.OnItemClickListener {
    final ScenarioItemClickListener parent;
    final int position;

    PositionItemClickListener(ScenarioItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        parent.owner.applySelection(this.position, index);
    }
} // End class PositionItemClickListener

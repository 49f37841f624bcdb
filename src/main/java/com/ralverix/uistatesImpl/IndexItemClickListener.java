/*
 * Item listener bound to one fixed position: each tap passes that position and the tapped index to
 * the owner's applySelection.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.widget.AdapterView;

class IndexItemClickListener implements AdapterView.OnItemClickListener {
    final StartUiState owner;
    /**
     * Set once at construction; only the index changes from tap to tap.
     */
    final int position;

    IndexItemClickListener(StartUiState owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        owner.applySelection(position, index);
    }
} // End class IndexItemClickListener

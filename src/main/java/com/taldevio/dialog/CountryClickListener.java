/*
 * Click handler that opens an AreaDialog for the owning screen, with an empty string and the value
 * 2, on each tap.
 */
package com.taldevio.dialog;

import android.view.View;

import com.taldevio.new_ui.AreaDialog;

class CountryClickListener implements View.OnClickListener {
    final ActivitySelectDialog dialog;

    CountryClickListener(final ActivitySelectDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new AreaDialog(this.dialog, "", 2).show();
    }
}

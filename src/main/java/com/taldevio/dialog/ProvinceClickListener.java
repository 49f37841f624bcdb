/*
 * Click handler that opens an AreaDialog for the owning screen, with an empty string and the value
 * 0, on each tap.
 */
package com.taldevio.dialog;

import android.view.View;

import com.taldevio.new_ui.AreaDialog;

class ProvinceClickListener implements View.OnClickListener {

    final ActivitySelectDialog dialog;

    ProvinceClickListener(final ActivitySelectDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new AreaDialog(this.dialog, "", 0).show();
    }
}

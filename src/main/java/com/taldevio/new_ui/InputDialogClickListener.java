/*
 * Saves the text typed into a settings input dialog when its button is pressed.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.widget.EditText;

class InputDialogClickListener implements DialogInterface.OnClickListener {
    final TestSettingPrefsActivity activity;
    final EditText input ;

    InputDialogClickListener(TestSettingPrefsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The raw text, an empty string included, is stored under currentTitle, which must be set
        // before the dialog opens; the list is then refreshed.
        activity.savePreference(activity.currentTitle, input.getText().toString());
        activity.adapter.notifyDataSetChanged();
    }
}

/*
 * Opens the soft keyboard for a dialog's text field once the dialog is shown.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardListener implements DialogInterface.OnShowListener{
    final TestSettingPrefsActivity activity;
    final EditText input;

    ShowKeyboardListener(TestSettingPrefsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Running from onShow means the dialog's window is on screen when the keyboard is
        // requested. SHOW_IMPLICIT marks the request as not coming from an explicit user action.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);

        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}

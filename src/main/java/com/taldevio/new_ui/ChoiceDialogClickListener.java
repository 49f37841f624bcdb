/*
 * Handles a pick in a single-choice settings dialog.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    final TestSettingPrefsActivity activity;
    final String[] choices ;

    ChoiceDialogClickListener(TestSettingPrefsActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item, so choices must be in the same order as the
        // dialog's items. The value is saved under currentTitle, which must already name the
        // setting being edited.
        activity.emptyString = choices[which];
        activity.savePreference(activity.currentTitle, activity.emptyString);
        dialog.dismiss();
        // Refreshing after the save lets the list show the new value.
        activity.adapter.notifyDataSetChanged();
    }
}

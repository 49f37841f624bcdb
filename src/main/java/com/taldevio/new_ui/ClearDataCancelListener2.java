/*
 * Cancel handler for the clear-data confirmation; it only logs that clearing was abandoned and
 * changes no data.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;
import android.util.Log;

class ClearDataCancelListener2 implements DialogInterface.OnClickListener {
    final TestSettingPrefsActivity activity;

    ClearDataCancelListener2(TestSettingPrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(TestSettingPrefsActivity.CLASS_NAME, " stop clearing data");
    }
}

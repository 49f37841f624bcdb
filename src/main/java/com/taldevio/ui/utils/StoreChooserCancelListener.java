package com.taldevio.ui.utils;

import android.content.DialogInterface;

/**
 * Closing the store chooser without a choice ends the (window-less) chooser activity.
 */
class StoreChooserCancelListener implements DialogInterface.OnCancelListener {
    final AppStoreChooserActivity activity;

    StoreChooserCancelListener(AppStoreChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

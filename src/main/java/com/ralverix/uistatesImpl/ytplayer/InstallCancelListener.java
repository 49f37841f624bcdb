package com.ralverix.uistatesImpl.ytplayer;

import android.content.DialogInterface;

/**
 * "Cancel" of the install dialog in YouTubeDialogs: closes it.
 */
class InstallCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

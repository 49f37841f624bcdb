package com.ralverix.uistatesImpl.ytplayer;

import android.content.DialogInterface;

/**
 * "Cancel" of the redirect dialog in YouTubeDialogs: closes it.
 */
class RedirectCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.norvedor.bitrate;

import android.content.DialogInterface;

/**
 * "Exit" button of the no-network dialog: ends the app.
 */
class ExitClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		System.exit(0);
	}
}

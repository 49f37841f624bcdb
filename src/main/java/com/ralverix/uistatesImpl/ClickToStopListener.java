/*
 * Stops the player on the first click only, showing a stopping toast first. Later clicks find
 * clickedOnce set and do nothing.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class ClickToStopListener implements View.OnClickListener {
	final ResultScreen owner;
	boolean clickedOnce;

	ClickToStopListener(ResultScreen resultScreen) {
		owner = resultScreen;
		this.clickedOnce = false;
	}

	@Override
	public void onClick(View view) {
		if (!clickedOnce) {
			Toast.makeText(owner.appContext, owner.appContext.getString(R.string.stoppingTest), Toast.LENGTH_SHORT).show();
			owner.testController.stopPlayer();
		}
		clickedOnce = true;
	}
}

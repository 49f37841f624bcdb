/*
 * The first click ends a repeated series after the current run. It sets totalTests to total minus
 * remaining plus one and remaining to 1, then shows a toast and stops the player. For example, 10
 * total with 7 remaining becomes 4 total and 1 remaining, so handleRequest takes its last-test
 * branch.
 */
package com.ralverix.uistatesImpl;

import android.view.View;
import android.widget.Toast;

import com.ralverix.externInterfaces.network.VideoTestManager;

import mlab.android.speedvideo.pro.R;

class StopTestClickListener implements View.OnClickListener {

	final ResultScreen owner;
	boolean clickedOnce;
	StopTestClickListener(ResultScreen resultScreen) {
		owner = resultScreen;
		this.clickedOnce = false;
	}

	@Override
	public void onClick(View view) {
		if (!clickedOnce) {
			VideoTestManager.getInstance().setTotalTests(VideoTestManager.getInstance().getTotalTests()
					- VideoTestManager.getInstance().getRemainingTests() + 1);
			VideoTestManager.getInstance().setRemainingTests(1);
			Toast.makeText(owner.appContext, owner.appContext.getString(R.string.stoppingTest), Toast.LENGTH_SHORT).show();
			owner.testController.stopPlayer();
		}
		clickedOnce = true;
	}
}

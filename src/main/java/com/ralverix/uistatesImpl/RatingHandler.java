/*
 * Runs the rating screen's delayed messages. Message 2 counts down one test and clicks the try
 * button while tests remain; otherwise it sets status "5". Message 3 copies the current grade into
 * poGrade and sends it.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.ralverix.externInterfaces.network.VideoTestManager;

class RatingHandler extends Handler{
	final RatingViewState state;
	RatingHandler(RatingViewState state) {
		this.state = state;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			VideoTestManager.getInstance().decrementRemaining();
			if (VideoTestManager.getInstance().hasRemainingTests()) {
				state.tryButton.performClick();
				break;
			}
			VideoTestManager.getInstance().setTestStatus("5");
			break;
		case 3:
			state.poGrade.setGrade(state.grade);
			state.sendGrade(state.poGrade);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

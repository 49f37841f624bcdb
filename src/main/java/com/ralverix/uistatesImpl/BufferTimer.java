/*
 * While the owning screen's playing flag is still true, each tick and the final finish append a
 * vMOS sample of 1 to its history and queue message 7 so the bar chart is redrawn.
 */
package com.ralverix.uistatesImpl;

import android.os.CountDownTimer;

class BufferTimer extends CountDownTimer {

	final UiHandler owner;

	BufferTimer(UiHandler uiHandler, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner = uiHandler;
	}

	@Override
	public void onFinish() {
		if (owner.owner.playing) {
			owner.owner.vmosHistory.add((float) 1);
			owner.owner.handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (owner.owner.playing) {
			owner.owner.vmosHistory.add((float) 1);
			owner.owner.handler.sendEmptyMessage(7);
		}
	}
}

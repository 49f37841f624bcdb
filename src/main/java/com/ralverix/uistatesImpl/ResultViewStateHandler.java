/*
 * Runs the delayed step of an automated featureT series. Message 2 uses up one remaining test. It
 * then either clicks back to start the next test through handleRequest, or sets status "5", shows
 * the back button and hides the try button.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralverix.externInterfaces.network.VideoTestManager;

import mlab.android.speedvideo.pro.R;

class ResultViewStateHandler extends Handler {
	final ResultViewState state;

	ResultViewStateHandler(ResultViewState state) {
		super();
		this.state = state;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			VideoTestManager.getInstance().decrementRemaining();
			if (VideoTestManager.getInstance().hasRemainingTests()) {

				state.backButton.performClick();
			} else {
				VideoTestManager.getInstance().setTestStatus("5");
				state.backButton.setVisibility(View.VISIBLE);
				state.backButton.setText(state.context.getString(R.string.back));
				state.tryButton.setVisibility(View.GONE);

			}
		}
		super.handleMessage(msg);
	}

}

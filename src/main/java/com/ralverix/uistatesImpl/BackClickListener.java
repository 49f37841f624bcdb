/*
 * Asks the engine to change state with a UiEvent of code 1 carrying "1080".
 * ResultViewState.handleRequest then starts a new test at that resolution unless featureT applies.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.ui.event.UiEvent;

class BackClickListener implements View.OnClickListener {
	final ResultViewState state;
	final VideoTestEngine stateManager;

	BackClickListener(ResultViewState state, VideoTestEngine stateManager) {
		this.state = state;
		this.stateManager = stateManager;
	}

	@Override
	public void onClick(View v) {
		stateManager.requestStateChange(new UiEvent(
				1, "1080"), state);
	}

}

/*
 * Handles the Back to Start button: each click asks the engine for a state change with request
 * code 1 and content quality "1080", passing the result state along with the event.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.ui.event.UiEvent;

class BackToStartClickListener implements View.OnClickListener {
	private final VideoTestEngine stateMachine;
	private final ResultViewState2 resultState;

	BackToStartClickListener(final ResultViewState2 resultState,
			final VideoTestEngine stateMachine) {
		this.stateMachine = stateMachine;
		this.resultState = resultState;
	}

	@Override
	public void onClick(View v) {
		stateMachine.requestStateChange(new UiEvent(1, "1080"),
				resultState);
	}

}

/*
 * Requests a new test at "uq", the 720P suggestion, through a UiEvent of code 2; handleRequest
 * uses that string as the StartUiState resolution.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.taldevio.ui.event.UiEvent;

class Try720ClickListener implements View.OnClickListener {
	final ResultViewState state;

	Try720ClickListener(ResultViewState state) {
		this.state = state;
	}

	@Override
	public void onClick(View v) {
		state.stateManager
                .requestStateChange(
                        new UiEvent(2, "uq"),
                        state);
	}

}

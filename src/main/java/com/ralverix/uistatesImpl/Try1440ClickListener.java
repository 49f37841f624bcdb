/*
 * Requests a new test at "1440" through a UiEvent of code 2, which ResultViewState.handleRequest
 * passes on to StartUiState.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.taldevio.ui.event.UiEvent;

class Try1440ClickListener implements View.OnClickListener {
	final ResultViewState state;

	Try1440ClickListener(ResultViewState state) {
		this.state = state;
	}

	@Override
	public void onClick(View v) {
		state.stateManager.requestStateChange(new UiEvent(
				2, "1440"), state);
	}

}

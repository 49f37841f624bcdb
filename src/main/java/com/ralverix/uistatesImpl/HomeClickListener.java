/*
 * Handles the rating screen's home button. In the operator edition it opens the activity-selection
 * dialog and finishes the current activity, but only when the fragment still has one. Otherwise it
 * asks the engine to move on from the rating state.
 */
package com.ralverix.uistatesImpl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.AppConfig;
import com.taldevio.dialog.ActivitySelectDialog;
import com.taldevio.ui.event.UiEvent;

class HomeClickListener implements View.OnClickListener {
	final RatingViewState owner;
	final VideoTestEngine stateContext;

	HomeClickListener(RatingViewState state, VideoTestEngine engine) {
		this.owner = state;
		this.stateContext = engine;
	}

	@Override
	public void onClick(View arg0) {
		if (AppConfig.operatorEdition) {
			Activity activity = stateContext.getFragment().getActivity();
			if (activity != null) {
				Intent miaoIntent = new Intent(activity,
						ActivitySelectDialog.class);
				activity.startActivity(miaoIntent);
				activity.finish();
			}
		}else{
			// RatingViewState.handleRequest receives this event and, outside auto mode, uses
			// "1080" as the StartUiState resolution.
			stateContext.requestStateChange(new UiEvent(1, "1080"), owner);
		}
	}
}

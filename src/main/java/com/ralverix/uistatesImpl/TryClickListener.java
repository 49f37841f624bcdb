/*
 * Starts another test from the try button, which RatingHandler also clicks in auto mode. It
 * reloads the video list from the case file when a local server is used, or from custom URLs in
 * the operator edition. Then it resets the manager and asks the engine to move on.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;

class TryClickListener implements View.OnClickListener {
	final RatingViewState owner;
	final VideoTestEngine stateContext;

	TryClickListener(RatingViewState state, VideoTestEngine engine) {
		this.owner = state;
		this.stateContext = engine;
	}

	@Override
	public void onClick(View arg0) {
		
		if(TestSettingPrefsActivity.isLocalVideoServer()){
			owner.loadTestCases();
		}
		
		if(AppConfig.operatorEdition){
			owner.loadCustomCases();
		}
		
		VideoTestManager.getInstance().initTestManager(owner.context);
		
		this.stateContext.requestStateChange(new UiEvent(1, "1080"), owner);
	}
}

/*
 * Handles the Try button, which ResultHandler also clicks for automatic repeats. With a local
 * video server, the sample case list is reloaded first. If no tests remain, the manager is
 * reinitialised. Then the engine gets the same request as Back to Start: code 1 with "1080".
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;

 class TryClickListener2 implements View.OnClickListener {
    	private final VideoTestEngine stateMachine;
    	private final ResultViewState2 resultState;
    	TryClickListener2(final ResultViewState2 resultState, final VideoTestEngine stateMachine){
    		this.stateMachine = stateMachine;
    		this.resultState = resultState;
    	}
		@Override
		public void onClick(View v) {	
			if(TestSettingPrefsActivity.isLocalVideoServer()){
				resultState.loadSampleCases();
			}
			if (!VideoTestManager.getInstance().hasRemainingTests()) {
				VideoTestManager.getInstance().initTestManager(resultState.context);
			}		
			stateMachine.requestStateChange(new UiEvent(1, "1080"), resultState);
		}
    	
    }

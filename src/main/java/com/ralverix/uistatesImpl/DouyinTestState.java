/*
 * Runs the preparation step for this test variant. It shows its preparation layout and starts a
 * VideoUrlLoader that has this object as its listener. When parsing succeeds, it stores the
 * profile, the URL and the address info in a TestProfileSnapshot, which getRequestData returns,
 * and sends event code 2. Restart and cancel send codes 6 and 5, and handleRequest turns each of
 * those codes into the next state and installs it.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.pro.R;

public class DouyinTestState implements VideoTestState, TestStateListener {
	
	private static final String TAG = "com.ralverix.uistatesImpl.eh";

	private Serializable profile;
	private Serializable result;
	private VideoTestEngine stateContext;
	LinearLayout layout;
	Context context;
	
	
    public DouyinTestState(VideoTestEngine engine){
    	
		this.context = engine.getFragment().getActivity();
		this.layout = (LinearLayout) setupLayout(engine);
		
		
		// Assigned before the loader starts, because the listener callbacks below add this state
		// and request changes through stateContext.
		this.stateContext = engine;
		VideoUrlLoader loader = new VideoUrlLoader(engine, this);
		loader.start();
	}
    
    public View setupLayout(VideoTestEngine engine) {
    	LinearLayout layout = (LinearLayout) engine.getFragment().getView().findViewById(R.id.layoutFragment);
    	
    	// Walks to the last state in the engine's iterator, leaving vts null if there is none;
    	// unless that state is a PrepareState (null included), the container is cleared and
    	// refilled with this test's layout, otherwise the current views stay.
    	Iterator<VideoTestState> iter = engine.getStateIterator();
    	VideoTestState vts = null;
    	while (iter.hasNext()) {
    		vts = iter.next();
    	}
    	
    	if (!(vts instanceof PrepareState)) {
	    	LayoutInflater inflater = (LayoutInflater) layout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View v = inflater.inflate(R.layout.a_testprepare_douyin, null);
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.removeAllViews();
	    	layout.addView(v, params);
	    }
    	
    	return layout;
    }
	
	@Override
	public void enter() {
	}

	@Override
	public void handleRequest(VideoTestEngine engine, UiEvent request) {
		
		Log.i(TAG, "UrlParseState handle, request Code = " + request.requestCode);
		
		// Code 6 from onTestRestart leads to PrepareState2 and 5 from onTestCancel to
		// NetworkCheckState; 2 from onUrlParseSuccess leads to ResultScreen in ping-after-video
		// mode, else PingStateImpl; any other code returns with no state change.
		VideoTestState state = null;
		if (request.requestCode == 6) { //restart
			state = new PrepareState2(engine);
		} else if (request.requestCode == 5) { //cancel
			state = new NetworkCheckState(engine);
		} else if (request.requestCode == 2) {
			if(TestSettingPrefsActivity.isPingAfterVideoMode()) {
				state = new ResultScreen(engine);
			} 
			else {
				state = new PingStateImpl(engine);
			}
		} else {

			return;
		}
		
		engine.setCurrentState(state);
		
	}

	@Override
	public void onUrlParseSuccess(ProfileVideoInfo profile, String url, IPInfo ipInfo) {
		
		Log.i(TAG, "UrlParseSuccess Profile:" + profile);
		
		/**
		 * need profile
		 * need url
		 */
		
		this.profile = new TestProfileSnapshot();
		((TestProfileSnapshot)this.profile).setProfileType(profile);
		((TestProfileSnapshot)this.profile).setName(url);
		((TestProfileSnapshot)this.profile).setIpInfo(ipInfo);
		stateContext.addState(this);
		stateContext.requestStateChange(new UiEvent(2), this);
		
	}
	
	@Override
	public void setResult(Serializable result) {
		// Stored as given and handed back by getResultData; it stays null until this is called.
		this.result = result;
	}
	
	@Override
	public Serializable getRequestData() {
		return this.profile;
	}
	@Override
	public Serializable getResultData() {
		return this.result;
	}

	@Override
	public void onTestRestart() {
		
		stateContext.addState(this);
		stateContext.requestStateChange(new UiEvent(6), this);
	}

	@Override
	public void onTestCancel() {
		stateContext.addState(this);
		stateContext.requestStateChange(new UiEvent(5), this);
	}
	
	
	

}

/*
 * Drives the preparation step of the video speed test. The constructor builds or reuses the
 * layout, sets a title from the feature flags, shows a preparing animation on the dial and starts
 * a VideoUrlLoader that has this object as its listener. On parse success, the profile, the URL
 * and the address info go into a TestProfileData, which getRequestData returns, and event code 2
 * is sent. Restart and cancel send codes 6 and 5, and handleRequest maps each of those codes to
 * the next state.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.pro.R;

import view.DialView;

public class SpeedVideoTestState implements VideoTestState, TestStateListener {
	
	private static final String TAG = "com.ralverix.uistatesImpl.ee";

	private Serializable profile;
	private Serializable result;
	private VideoTestEngine stateContext;
	LinearLayout layout;
	Context context;
	/** The URL loader of this test; its parser keeps the playlist text. */
	VideoUrlLoader loader;
	
	private Handler handler;
	DialView dialView;
	
	
    public SpeedVideoTestState(VideoTestEngine engine){
    	// Handler() binds to the constructing thread's looper, so message 0 sent below is handled
    	// later, after dialView has been assigned.
    	handler = new PreparingHandler(this);
		this.context = engine.getFragment().getActivity();
		this.layout = (LinearLayout) setupLayout(engine);
		// Each title block writes the same view in turn, so the last enabled flag decides the
		// text; any exception, such as a missing title view, is swallowed and the earlier text
		// stays.
		if (AppConfig.featureT&&!AppConfig.featureU) {
			try {
				TextView subTitle = (TextView)layout.findViewById(R.id.title);
				String title = context.getString(R.string.video_test_douyin);
				title = "SpeedVideo " + title;
				subTitle.setText(title);
			} catch(Exception e) {
			}
		}
		if (AppConfig.featureU) {
			try {
				TextView subTitle = (TextView)layout.findViewById(R.id.title);
				String title = "SpeedVideo CUCC";
				subTitle.setText(title);
			} catch(Exception e) {
			}
		}
		if(AppConfig.featureB){
			try {
				TextView subTitle = (TextView)layout.findViewById(R.id.title);
				String title = VideoTestManager.getInstance().getResultSummary();
				String detail = VideoTestManager.getInstance().getResultDetail();
				// The detail replaces the summary unless it is null or equals one of the two
				// country values checked here.
				if(detail != null && !detail.equals("中国") && !detail.toLowerCase().equals("china")) {
					title = detail;
				}
				// A null or empty title becomes "Operator"; otherwise the text is cut before the
				// first 市 and then before the first 省, so "A省B市" becomes "A省B" and then "A".
				if(title == null || title.equals("")) {
					title = "Operator";
				}
				else {
					title = title.split("市")[0].split("省")[0];
				}
				title = "SpeedVideo " + title;
				subTitle.setText(title);
			} catch(Exception e) {
			}
		}
		if (AppConfig.probeEdition) {
			try {
				TextView subTitle = (TextView)layout.findViewById(R.id.title);
				String title = "SpeedVideo for Probe";
				subTitle.setText(title);
			} catch(Exception e) {
			}
		}
		if (AppConfig.kqiMeterEdition) {
			try {
				TextView subTitle = (TextView)layout.findViewById(R.id.title);
				String title = "SpeedVideo for KQIMeter";
				subTitle.setText(title);
			} catch(Exception e) {
			}
		}
		dialView = (DialView) layout.findViewById(R.id.dialView);
		dialView.setOnClickListener(null);
		/**
		 * send message to start preparation
		 */
		handler.sendEmptyMessage(0);
		
		this.stateContext = engine;
		// The loader gets this object as its listener; stateContext is assigned just above because
		// the listener methods send events through it.
		loader = new VideoUrlLoader(engine, this);
		loader.start();
		if(AppConfig.featureO) {
			dialView.setViewHeight(engine.getFragment().getActivity().getWindow().peekDecorView(),1);
		}
	}
    
    public View setupLayout(VideoTestEngine engine) {
    	LinearLayout layout = (LinearLayout) engine.getFragment().getView().findViewById(R.id.layoutFragment);
    	
    	// Finds the last state in the engine's iterator, or null if there is none; unless it is a
    	// StartUiState, the container is cleared and refilled with the preparation layout,
    	// otherwise existing views stay, the start picture shows and the restart button hides.
    	Iterator<VideoTestState> iter = engine.getStateIterator();
    	VideoTestState vts = null;
    	while (iter.hasNext()) {
    		vts = iter.next();
    	}
    	
    	if (!(vts instanceof StartUiState)) {
	    	LayoutInflater inflater = (LayoutInflater) layout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View v = inflater.inflate(R.layout.a_testprepare, null);
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.removeAllViews();
	    	layout.addView(v, params);
	    } else {
	    	ImageView btnStart = (ImageView) layout.findViewById(R.id.vmos_pic);
	    	btnStart.setVisibility(View.VISIBLE);
	    	Button btnResume = (Button) layout.findViewById(R.id.a_restart);
		    btnResume.setVisibility(View.GONE);
	    }
    	
    	return layout;
    }
	
	@Override
	public void enter() {
	}

	@Override
	public void handleRequest(VideoTestEngine engine, UiEvent request) {
		
		Log.i(TAG, "UrlParseState handle, request Code = " + request.requestCode);
		
		// Code 6, sent by onTestRestart, leads to PrepareState2, and code 5, sent by onTestCancel,
		// leads to NetworkCheckState. Code 2 leads to ResultScreen when ping-after-video mode is
		// on and to PingStateImpl otherwise. Any other code returns without changing state.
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
		// The preparing animation is stopped before the state change; the URL is stored as the
		// profile's name.
		dialView.stopPreparation();
		/**
		 * need profile
		 * need url
		 */
		
		this.profile = new TestProfileData();
		((TestProfileData)this.profile).setProfileType(profile);
		((TestProfileData)this.profile).setName(url);
		((TestProfileData)this.profile).setIpInfo(ipInfo);
		stateContext.addState(this);
		stateContext.requestStateChange(new UiEvent(2), this);
		
	}
	
	@Override
	public void setResult(Serializable result) {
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
		// The dial's preparation is stopped on restart and on cancel, just as on success, before
		// the next state is requested.
		dialView.stopPreparation();
		stateContext.requestStateChange(new UiEvent(6), this);
	}

	@Override
	public void onTestCancel() {
		dialView.stopPreparation();
		stateContext.addState(this);
		stateContext.requestStateChange(new UiEvent(5), this);
	}


}

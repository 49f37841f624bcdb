/*
 * Screen state that prepares a video URL for testing. The constructor sets up the layout and
 * title, shows a preparing message on the dial, and starts a SpeedTestStarter that receives this
 * object. Each listener callback stops the dial animation, adds this state to the engine's history
 * and requests a change by code. handleRequest maps code 2 to PingStateImpl, 5 to
 * NetworkCheckState and 6 to PrepareUiState, and ignores any other code. On success the parse
 * result is kept as request data, so later history scans such as PingPresenter's can find the
 * profile.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.pro.R;

import view.DialView;

public class UrlParseState implements VideoTestState, UrlParseListener {
    private static final String TAG = "com.ralverix.uistatesImpl.as";
    DialView dialView;
    Context context;
    LinearLayout layout;
    /**
     * Stored by setPendingData and returned as this state's result data.
     */
    private Serializable pendingData;
    private  VideoTestEngine stateMachine;
    /**
     * Null until onParseSuccess stores a UrlParseResult here.
     */
    private  Serializable profileData;
    /**
     * Bound to the constructing thread's Looper, as with any no-argument Handler.
     */
    private Handler handler = new UrlParseStateHandler(this);


    public View attachLayout(VideoTestEngine stateMachine2) {

        // This local shadows the field; the constructor assigns the field from the returned
        // container.
        LinearLayout layout = (LinearLayout) stateMachine2.getFragment().getView().findViewById(R.id.layoutFragment);
        // The loop walks the whole history to find the last recorded state. With an empty history
        // preSt stays null, fails the instanceof test, and the preparation layout is inflated.
        Iterator<VideoTestState> it = stateMachine2.getStateIterator();
        VideoTestState preSt = null;
        while (it.hasNext()) {
            preSt = it.next();
        }
        if (!(preSt instanceof StartUiState)) {
            LayoutInflater inflater = (LayoutInflater) layout.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewLocal = inflater.inflate(R.layout.a_testprepare, null);

            @SuppressWarnings("deprecation") LinearLayout.LayoutParams lpLocal = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            layout.removeAllViews();
            layout.addView(viewLocal, lpLocal);

        } else {
            // After a StartUiState the existing start screen is kept: the picture is shown and the
            // restart button hidden, with no views replaced.
            ImageView pic = (ImageView) layout.findViewById(R.id.vmos_pic);
            pic.setVisibility(View.VISIBLE);
            Button resetBtn = ((Button) layout.findViewById(R.id.a_restart));
            resetBtn.setVisibility(View.GONE);
        }

        return layout;
    }

    @Override
    public void enter() {

    }

    @Override
    public void handleRequest(VideoTestEngine stateMachine, UiEvent request) {
        Log.i(TAG, "UrlParseState handle, request Code = " + request.requestCode);
        VideoTestState nextState = null;
        // Maps request codes to the next state; any code other than 6, 5 or 2 returns here and
        // leaves the current state unchanged.
        if (request.requestCode == 6) {
            nextState = new PrepareUiState(stateMachine);
        } else if (request.requestCode == 5) {
            nextState = new NetworkCheckState(stateMachine);
        } else if (request.requestCode == 2) {
            nextState = new PingStateImpl(stateMachine);
        } else {
            return;
        }
        stateMachine.setCurrentState(nextState);
    }

    public UrlParseState(VideoTestEngine stateMachine) {
        context = stateMachine.getFragment().getActivity();
        layout = (LinearLayout) this.attachLayout(stateMachine);
        // Title overrides run in order, so a later enabled flag wins: kqiMeterEdition over probeEdition over
        // featureB over featureT/featureU. A missing title view is swallowed.
        if (AppConfig.featureT && !AppConfig.featureU) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo Pro");
            } catch (Exception e) {
            }
        } else if (AppConfig.featureU) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo Acme");
            } catch (Exception e) {
            }
        }
        if (AppConfig.featureB) {
            try {
                String text1 = VideoTestManager.getInstance().getResultSummary();
                String text2 = VideoTestManager.getInstance().getResultDetail();
                // The detail text replaces the summary unless it is null or a country-wide value,
                // either "中国" or "china" in any letter case.
                if (text2 != null && !text2.equals("中国") && !text2.toLowerCase().equals("china")) {
                    text1 = text2;
                }
                if (text1 != null && !text1.equals("")) {
                    // Keeps the text before the first "市", then before the first "省": "AB省CD市"
                    // becomes "AB省CD", then "AB".
                    String temp = text1.split("市")[0];
                    temp = temp.split("省")[0];
                    ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo " + temp);
                } else {
                    ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo Operator");
                }
            } catch (Exception e) {
            }
        }
        if (AppConfig.probeEdition) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }
        if (AppConfig.kqiMeterEdition) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }
        // Both layout branches must leave a dialView inside layoutFragment, because it is used
        // straight away.
        dialView = (DialView) layout.findViewById(R.id.dialView);
        dialView.setOnClickListener(null);
        // Message 0 is queued, so the file-preparing text appears after the constructor returns.
        handler.sendEmptyMessage(0);

        // Assigned before start because the listener callbacks below use stateMachine.
        this.stateMachine = stateMachine;
        // The starter receives this object, whose listener callbacks below drive the next
        // transition.
        new SpeedTestStarter(stateMachine, this).start();
        if (AppConfig.featureO) {
            dialView.setViewHeight(stateMachine.getFragment().getActivity().getWindow().peekDecorView(), 1);
        }
    }


   
    @Override
    public void onParseSuccess(ProfileVideoInfo profile, String playUrl,IPInfo info) {
        Log.i(TAG, "UrlParseSuccess Profile:" + profile);
        // Dialog 停止动画
        dialView.stopPreparation();

        // 状态数据更新
       profileData = new UrlParseResult();
       ((UrlParseResult)profileData).setProfile(profile);
       ((UrlParseResult)profileData).setUrl(playUrl);
       ((UrlParseResult)profileData).setIpInfo(info);

        // Adding this state to the history before the change lets PingPresenter's history scan
        // find it and its UrlParseResult.
        stateMachine.addState(this);
        // Code 2, which handleRequest maps to PingStateImpl.
        stateMachine.requestStateChange(new UiEvent(2), this);

    }

    @Override
    public void setPendingData(Serializable pendingData) {

        this.pendingData = pendingData;
    }

    @Override
    public Serializable getRequestData() {

        return profileData;
    }

    @Override
    public Serializable getResultData() {

        return pendingData;
    }

    @Override
    public void onRetry() {

        // Code 6 below leads to PrepareUiState; this state is recorded in the history first, as in
        // the other callbacks.
        stateMachine.addState(this);
        dialView.stopPreparation();// Dialog 停止动画
        stateMachine.requestStateChange(new UiEvent(6), this);
    }

    @Override
    public void onSkip() {
        dialView.stopPreparation();
        stateMachine.addState(this);
        // Code 5 leads to NetworkCheckState, whose constructor records the engine's current state
        // as its previous state.
        stateMachine.requestStateChange(new UiEvent(5), this);
    }

}

/*
 * Shows a waiting screen while the device is offline, checks connectivity every two seconds, and
 * moves the engine to a start screen once a connection is found. The constructor records the
 * engine's current state as the previous state and swaps in the preparation layout. It then sets
 * the title from configuration flags, stops location tracking, and posts message 0 plus a delayed
 * message 1 to its handler. The handler keeps rescheduling message 1 while offline. Once online,
 * it requests a state change, and handleRequest stops the dial animation and installs a
 * StartUiState.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.lbs.LocationTracker;

import java.io.Serializable;

import mlab.android.speedvideo.pro.R;

import view.DialView;

public class NetworkCheckState implements VideoTestState {
    VideoTestEngine stateMachine;
    /**
     * Read in the constructor before this state becomes current; handleRequest checks its type to
     * pick the StartUiState constructor.
     */
    private VideoTestState previousState = null;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the constructor must run
     * on a thread that has one.
     */
    private Handler handler = new NetworkCheckStateHandler(this);
    Context context;
    DialView dialView;
    LinearLayout layout;

    public NetworkCheckState(VideoTestEngine stateMachine) {
        this.context = stateMachine.getFragment().getActivity();
        this.stateMachine = stateMachine;
        // Taken before this state is installed, so it holds the state that was current when the
        // network check began.
        this.previousState = stateMachine.getCurrentState();
        // attachLayout also assigns this.layout itself and returns the same container, so this
        // cast only repeats that value.
        this.layout = (LinearLayout) attachLayout(stateMachine);
        // Title writes run in order, so a later enabled flag overwrites an earlier one; a missing
        // title view is swallowed by each catch.
        if (AppConfig.featureT && !AppConfig.featureU) {
            try {

                ((TextView) layout.findViewById(R.id.title)).setText(
                        "SpeedVideo " + this.context.getString(R.string.video_test_douyin));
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
            if(text2 != null && !text2.equals("中国") && !text2.toLowerCase().equals("china")){
                text1 = text2;
            }
            if(text1 != null && !text1.equals("")){
                // Keeps the text before the first "市", then before the first "省": "AB省CD市" becomes
                // "AB省CD", then "AB".
                String temp = text1.split("市")[0];
                temp = temp.split("省")[0];
                ((TextView)layout.findViewById(R.id.title)).setText("SpeedVideo "+temp);
            }else {
                ((TextView)layout.findViewById(R.id.title)).setText("SpeedVideo Operator");
            }
            } catch (Exception e) {
            }
        }
        if (AppConfig.probeEdition) {
            try {
                ((TextView)layout.findViewById(R.id.title)).setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }
        if (AppConfig.kqiMeterEdition) {
            try {
                ((TextView)layout.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }
        if (AppConfig.featureO) {
            dialView = (DialView) layout.findViewById(R.id.dialView);
            dialView.setViewHeight(stateMachine.getFragment().getActivity().getWindow().peekDecorView(), 1);
        }
        LocationTracker.getInstance(context).stop();
        // Message 0 is queued rather than run inline; it finds the dial view and shows the
        // not-connected text after the constructor returns.
        handler.sendEmptyMessage(0);

        this.scheduleCheck();
    }

    final void scheduleCheck() {
        // The handler calls this again whenever it finds the network still down, so checks repeat
        // every 2000 ms until a connection appears.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    public View attachLayout(VideoTestEngine stateMachine2) {
        // Clears the fragment's layoutFragment container and fills it with a freshly inflated
        // a_testprepare view. It returns the container, not the inflated view.
        this.layout = (LinearLayout) stateMachine2.getFragment().getView().findViewById(R.id.layoutFragment);
        LayoutInflater inflater = (LayoutInflater) layout.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLocal = inflater.inflate(R.layout.a_testprepare, null);
        @SuppressWarnings("deprecation") LinearLayout.LayoutParams lpLocal = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        this.layout.removeAllViews();
        this.layout.addView(viewLocal, lpLocal);
        return layout;
    }

    @Override
    public void handleRequest(VideoTestEngine stateMachine, UiEvent request) {
        // Message 2 stops the dial animation through the handler before the next screen is set.
        handler.sendEmptyMessage(2);
        if (AppConfig.featureT) {
            // With featureT on, the one-argument StartUiState is used if the previous state was
            // either prepare state checked here or no tests remain; otherwise the variant taking
            // true is used.
            if ((this.previousState instanceof PrepareUiState2) || (this.previousState instanceof DouyinPrepareUiState)
                    || !VideoTestManager.getInstance().hasRemainingTests()) {
                stateMachine.setCurrentState(new StartUiState(stateMachine));
            } else {
                stateMachine.setCurrentState(new StartUiState(stateMachine, true));
            }
        } else {
            stateMachine.setCurrentState(new StartUiState(stateMachine));
        }

    }

    @Override
    public void enter() {

    }

    @Override
    public Serializable getRequestData() {
        return null;
    }

    @Override
    public Serializable getResultData() {
        return null;
    }
}

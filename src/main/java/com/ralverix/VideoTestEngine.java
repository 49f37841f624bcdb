/*
 * Holds the video test's current state and routes UI events to it asynchronously: each request
 * posts a StateChangeTask to the main looper, which later calls the current state's handleRequest.
 * States advance the engine through setCurrentState. A separate list keeps one state instance per
 * class, which VideoTestFragment scans on resume.
 */
package com.ralverix;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ralverix.uistatesImpl.DouyinPrepareUiState;
import com.ralverix.uistatesImpl.PrepareUiState2;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoTestEngine {
    VideoTestState currentState;
    private List<VideoTestState> stateList = new ArrayList<VideoTestState>();

    private Handler handler = new Handler(Looper.getMainLooper());
    final static String TAG = "com.ralverix.c";
    Fragment fragment;


    public VideoTestEngine(Fragment fragment) {
        this.fragment = fragment;
        // The starting state depends on saved settings: DouyinPrepareUiState only when the website
        // setting equals 4 and both server options are off, otherwise PrepareUiState2; the
        // constructor does not call its enter.
        if (TestSettingPrefsActivity.getDouYinWebsite() ==  4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled()&& !TestSettingPrefsActivity.isLocalVideoServer()) {
            currentState = new DouyinPrepareUiState(this);
        } else {
            currentState = new PrepareUiState2(this);
        }
    }

    public VideoTestState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(VideoTestState nextState) {
        Log.i(TAG, "VideoTestEngine setCurrentVideoTestState from " + currentState.getClass().getSimpleName() + " to " + nextState.getClass().getSimpleName());
        this.currentState = nextState;
        // The new state is assigned before enter runs, so enter already sees itself as current.
        nextState.enter();
    }

    /**
     * post a request but not wait for the done of it
     */
    public void postStateChange(UiEvent requestCmd) {
        handler.post(new StateChangeTask(this, requestCmd));
    }


    public void requestStateChange(UiEvent requestCmd, VideoTestState state) {
        // The state argument is used only for logging; the event is posted even when it or the
        // current state is null.
        if (null == state || null == currentState) {
            Log.i(TAG, "VideoTestEngine requestStateChange: input format error!");
        } else {
            Log.i(TAG, "VideoTestEngine requestStateChange by " + state.getClass().getSimpleName() + " (current : " + currentState.getClass().getSimpleName() + ") with requestCmd " + requestCmd);
        }
        postStateChange(requestCmd);
    }

    public Iterator<VideoTestState> getStateIterator() {
        return stateList.iterator();
    }

    public void addState(VideoTestState state) {
        Iterator<VideoTestState> iter = stateList.iterator();
        // Removes entries of exactly the same class, keeping subclasses, then appends the new one,
        // so each class appears once with the newest last.
        while (iter.hasNext()) {
            VideoTestState aimState = iter.next();
            if (aimState.getClass() == state.getClass())
                iter.remove();
        }
        stateList.add(state);
    }

    public Fragment getFragment() {
        return fragment;
    }
}

/*
 * Finds the video server for the running test by scanning the engine's state history, pings it,
 * and reports to a PingStateCallback. The report comes from either the ping listener or a
 * 30-second timeout. Both check and set the shared finished flag, so whichever runs after it is
 * set does not report. startPing starts the timeout first, so a report still arrives when no host
 * is found and no ping is sent.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.PingLauncher;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.util.Iterator;


public class PingPresenter {
    /**
     * Shared log tag, also used by PingResultListener and TimeoutTask.
     */
    static final String TAG = "com.ralverix.uistatesImpl.az";
    private VideoTestEngine stateMachine;
    /**
     * Overwritten by the listener with the ping result's server IPs, which then serve as the
     * traceroute target.
     */
    String host = "";
    app.traceroute.PingResultListener traceRoute;
    PingStateCallback callback;
    /**
     * Set by whichever of the listener or TimeoutTask reports first.
     */
    boolean finished = false;
    Context context;
    /**
     * Stays null until the listener runs; TimeoutTask passes it to onPingSuccess as is.
     */
    DnsPingInfo pingResult;

    public PingPresenter(VideoTestEngine stateMachine, PingStateCallback callback) {
        this.stateMachine = stateMachine;
        this.callback = callback;
        this.context = stateMachine.getFragment().getActivity();
    }

    private String getVideoServerAddress() {
        // Every state in the history is examined, and the last match wins. Error count 0 takes a
        // SpeedVideoTestState's TestProfileData. Count 1 takes a UrlParseState's UrlParseResult.
        // Count 2 takes a SpeedVideoTestState when auto-repeat is off, or a UrlParseState when it
        // is on. Only states with non-null request data qualify, and any other count finds
        // nothing.
        Iterator<VideoTestState> it = stateMachine.getStateIterator();
        ProfileVideoInfo profileVideoInfo = null;
        while (it.hasNext()) {
            VideoTestState state = it.next();
            if (!(state instanceof SpeedVideoTestState)
                    || VideoTestManager.getInstance().getErrorCount() != 0
                    || state.getRequestData() == null) {
                if (state instanceof UrlParseState
                        && VideoTestManager.getInstance().getErrorCount() == 1
                        && state.getRequestData() != null) {
                    profileVideoInfo = ((UrlParseResult) state.getRequestData()).getProfile();
                } else if (VideoTestManager.getInstance().getErrorCount() == 2
                        && state.getRequestData() != null) {
                    if (state instanceof SpeedVideoTestState
                            && !VideoTestManager.getInstance().isAutoRepeat()) {
                        profileVideoInfo = ((TestProfileData) state.getRequestData()).getProfileType();
                    } else if (state instanceof UrlParseState
                            && VideoTestManager.getInstance().isAutoRepeat()) {
                        profileVideoInfo = ((UrlParseResult) state.getRequestData()).getProfile();
                    }
                }
            } else {
                profileVideoInfo = ((TestProfileData) state.getRequestData()).getProfileType();
            }
        }
        // When no state matched, this logs and returns null, and startPing then skips the ping.
        if (profileVideoInfo != null) {
            String host = profileVideoInfo.getIspNameBackup();
            return host;
        } else {
            Log.e(TAG, "Ping Presenter - _getVideoServerAddress : profileVideoInfo is null");
        }
        return null;
    }

    public void startPing() {
        startTimeout();
        String host = getVideoServerAddress();
        if (host != null) {
            // Ping帮助类
            PingLauncher pingLauncher = new PingLauncher();
            // The listener receives the result asynchronously and reports through this presenter's
            // callback.
            pingLauncher.startPing(new PingResultListener(this), host, 512);
        }
    }


    public String getVideoServerHost() {
        // Uses the same selection rules as getVideoServerAddress, but returns the profile's server
        // ISP name instead of the backup ISP name.
        Iterator<VideoTestState> it = stateMachine.getStateIterator();
        ProfileVideoInfo profileVideoInfo = null;
        while (it.hasNext()) {
            VideoTestState state = it.next();
            if (!(state instanceof SpeedVideoTestState)
                    || VideoTestManager.getInstance().getErrorCount() != 0
                    || state.getRequestData() == null) {
                if (state instanceof UrlParseState
                        && VideoTestManager.getInstance().getErrorCount() == 1
                        && state.getRequestData() != null) {
                    profileVideoInfo = ((UrlParseResult) state.getRequestData()).getProfile();
                } else if (VideoTestManager.getInstance().getErrorCount() == 2
                        && state.getRequestData() != null) {
                    if (state instanceof SpeedVideoTestState
                            && !VideoTestManager.getInstance().isAutoRepeat()) {
                        profileVideoInfo = ((TestProfileData) state.getRequestData()).getProfileType();
                    } else if (state instanceof UrlParseState
                            && VideoTestManager.getInstance().isAutoRepeat()) {
                        profileVideoInfo = ((UrlParseResult) state.getRequestData()).getProfile();
                    }
                }
            } else {
                profileVideoInfo = ((TestProfileData) state.getRequestData()).getProfileType();
            }
        }
        if (profileVideoInfo != null) {
            String host = profileVideoInfo.getServerISPName();
            return host;
        } else {
            Log.e(TAG, "Ping Presenter - _getVideoServerAddress : profileVideoInfo is null");
        }
        return null;
    }


    /**
     * Ping无回调结果时，30秒后超时处理，避免流程卡住。
     */
    public void startTimeout() {

        // The thread only schedules a one-shot Timer task for 30000 ms and then ends; the timeout
        // itself runs on the Timer's thread.
        TimeoutThread threadT = new TimeoutThread(this);
        threadT.start();
    }
}

/*
 * Prepares a video test. On construction it shows the prepare layout and starts a timer that
 * replays a hand-and-stripe slide-in about every two seconds; when built with the launch flag, it
 * runs startTest at once. startTest picks the video to test and shows a toast for the server mode.
 * It then registers this state with the engine and requests a state change, using request code 5
 * when there is no network. handleRequest then holds a screen wake lock, may start packet capture,
 * and moves the engine to NetworkCheckState, UrlParseState or the other test state. The wake and
 * keyguard locks are static, so every instance shares one of each.
 */
package com.ralverix.uistatesImpl;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.ui.profile.ProfileVideoInfo;

import io.vov.vitamio.utils.Log;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.pro.R;

public class PrepareState implements VideoTestState {

    private static final String TAG = "com.ralverix.uistatesImpl.dg";

    private VideoTestEngine stateContext;
    private Serializable state;
    private LinearLayout layout;
    private Context context;
    private ProfileVideoInfo scenario;
    private SharedPreferences preferences = null;

    /**
     * Package-visible so HandAnimationTimer2 can animate them; animating gates every tick of that
     * timer.
     */
    ImageView handView;
    ImageView stripeView;
    boolean animating = true;
    /**
     * The constructor flag: it decides whether setup starts the test at once and whether enter
     * logs.
     */
    private boolean launched = false;
    KeyguardManager keyguardManager;
    /**
     * Static, so a lock taken by one instance is released by whichever instance next calls
     * acquireWakeLock.
     */
    static PowerManager.WakeLock wakeLock;
    static KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Hides the main menu when the website setting returns 4 and neither the open video server nor
     * the local video server is enabled. The default scenario is a new info object with quality
     * 1080, which startTest may replace.
     */
    public PrepareState(VideoTestEngine context, boolean flag) {
        this.context = context.getFragment().getActivity();
        if (TestSettingPrefsActivity.getDouYinWebsite() == 4) {
            if (!TestSettingPrefsActivity.isOpenVideoServerEnabled()
                    && !TestSettingPrefsActivity.isLocalVideoServer()) {
                ((RelativeLayout) context.getFragment().getActivity().findViewById(R.id.main_menu_layout))
                        .setVisibility(View.GONE);
            }
        }
        ProfileVideoInfo info = new ProfileVideoInfo();
        info.setQuality("1080");
        setup(context, info, flag);
    }

    /**
     * The layout and its two image views are looked up before the timer starts, since each tick
     * animates them. startTest runs last, after stateContext and state are set, because it
     * registers this state with the engine.
     */
    private void setup(VideoTestEngine context, ProfileVideoInfo info, boolean flag) {
        this.launched = flag;
        layout = (LinearLayout) inflateLayout(context);
        handView = (ImageView) layout.findViewById(R.id.hand);
        stripeView = (ImageView) layout.findViewById(R.id.stripe);
        this.scenario = info;
        this.stateContext = context;
        this.state = info;
        // A test status of "1" is kept. Any other value is reset to "0".
        if (!VideoTestManager.getInstance().getTestStatus().equals("1")) {
            VideoTestManager.getInstance().setTestStatus("0");
        }
        // Ticks about every 2000 ms over 100000 ms, so the slide-in replays up to about fifty
        // times while animating stays true.
        HandAnimationTimer2 timer = new HandAnimationTimer2(this, 100000, 2000);
        timer.start();
        if (flag) {
            startTest();
        }
    }

    // ------------------------------------------------------------------
    // Animation helper
    // ------------------------------------------------------------------

    final void slideInHand() {
        // Both views rise from 400 px below their place to their layout position over 1000 ms,
        // started together so they move as one.
        ObjectAnimator handAnim =
                ObjectAnimator.ofFloat(handView, "translationY", new float[] {+400f, 0f});
        handAnim.setDuration(1000);
        handAnim.start();
        ObjectAnimator stripeAnim =
                ObjectAnimator.ofFloat(stripeView, "translationY", new float[] {+400f, 0f});
        stripeAnim.setDuration(1000);
        stripeAnim.start();
    }

    /**
     * Needs stateContext and context from setup. Both paths end by adding this state to the engine
     * and requesting a change; the offline path uses request code 5, which handleRequest maps to
     * NetworkCheckState.
     */
    private void startTest() {
        // The test kind is set from the test mode before any state change.
        VideoTestManager.getInstance().setErrorCount(TestSettingPrefsActivity.getTestMode());

        // Without a connection, the video choice and every toast are skipped.
        if (!NetworkUtil.isNetworkConnected(context)) {
            stateContext.addState(this);
            stateContext.requestStateChange(new UiEvent(5), this);
            return;
        }
        preferences =
                PreferenceManager.getDefaultSharedPreferences(stateContext.getFragment().getActivity());

        // With a local server or featureB, the next queued video replaces the scenario. state
        // changes only for a non-null result, so request data keeps the earlier info when the
        // queue yields null.
        if (TestSettingPrefsActivity.isLocalVideoServer() || AppConfig.featureB) {
            scenario = VideoTestManager.getInstance().popNextVideo();
            if (scenario != null) {
                state = scenario;
            }
        }

        // With the flag set, at most one live toast is shown, and the local server is checked
        // first. Without it, the open server and local server toasts can both appear.
        if (TestSettingPrefsActivity.isLocalVideoServer()
                && TestSettingPrefsActivity.isFlagSet()) {
            Toast.makeText(
                            context,
                            context.getString(R.string.live_custom_test_toast),
                            Toast.LENGTH_LONG)
                    .show();
        } else if (TestSettingPrefsActivity.isOpenVideoServerEnabled()
                && TestSettingPrefsActivity.isFlagSet()) {
            Toast.makeText(
                            context,
                            context.getString(R.string.live_openserver_test_toast),
                            Toast.LENGTH_LONG)
                    .show();
        } else {
            // No toast when the error count is 1, the same value that routes to UrlParseState.
            if (TestSettingPrefsActivity.isOpenVideoServerEnabled()
                    && VideoTestManager.getInstance().getErrorCount() != 1) {
                Toast.makeText(
                                context,
                                context.getString(R.string.openserver_test_toast),
                                Toast.LENGTH_LONG)
                        .show();
            }
            if (TestSettingPrefsActivity.isLocalVideoServer()
                    && VideoTestManager.getInstance().getErrorCount() != 1) {
                Toast.makeText(
                                context,
                                context.getString(R.string.custom_test_toast),
                                Toast.LENGTH_LONG)
                        .show();
            }
        }

        // handleRequest chooses by error count for this event unless its request code is 5.
        stateContext.addState(this);
        stateContext.requestStateChange(new UiEvent(), this);
    }

    /**
     * Finds the fragment's container and walks the engine's state iterator to its last entry.
     * Unless that entry is the prepare UI state class checked here, the container's children are
     * replaced by a freshly inflated prepare layout. Its params of -1 by -1 mean match parent in
     * both directions. An empty iterator leaves the entry null, which also inflates. The container
     * itself is returned, so setup looks up the image views inside it.
     */
    public View inflateLayout(VideoTestEngine context) {
        LinearLayout layout =
                (LinearLayout) context.getFragment().getView().findViewById(R.id.layoutFragment);
        Iterator<VideoTestState> it = context.getStateIterator();
        VideoTestState currentState = null;
        while (it.hasNext()) {
            currentState = it.next();
        }
        if (!(currentState instanceof DouyinPrepareUiState)) {
            LayoutInflater inflater =
                    (LayoutInflater)
                            layout.getContext().getSystemService("layout_inflater");
            View created = inflater.inflate(R.layout.a_testprepare_douyin, null);
            android.widget.LinearLayout.LayoutParams params =
                    new android.widget.LinearLayout.LayoutParams(-1, -1);
            layout.removeAllViews();
            layout.addView(created, params);
        }
        return layout;
    }

    /**
     * Only logs the remaining test count, and only when built with the launch flag and tests
     * remain.
     */
    @Override
    @TargetApi(15)
    public void enter() {
        if (launched) {
            if (VideoTestManager.getInstance().hasRemainingTests()) {
                Log.i(
                        TAG,
                        "StartState OnStateConstructFinish 剩余测试次数："
                                + VideoTestManager.getInstance().getRemainingTests());
            }
        }
    }

    /**
     * The wake lock is taken before routing, so the screen stays on into the next state. Request
     * code 5 wins over the error count.
     */
    @Override
    public void handleRequest(VideoTestEngine engine, UiEvent event) {
        acquireWakeLock();
        // Packet capture starts when featureC is on, or in capture mode when probeEdition is on.
        if (AppConfig.featureC
                || (TestSettingPrefsActivity.isCaptureDataPacketMode()
                        && AppConfig.probeEdition)) {
            VideoTestManager.getInstance().startCapture();
        }
        boolean noNetwork = event != null && 5 == event.requestCode;
        VideoTestState next;
        if (noNetwork) {
            next = new NetworkCheckState(engine);
        } else {
            int errorCode = VideoTestManager.getInstance().getErrorCount();
            // An error count of 1 (the download test) goes to UrlParseState, as in StartUiState;
            // any other value to DouyinTestState.
            if (errorCode == 1) {
                next = new UrlParseState(engine);
            } else {
                next = new DouyinTestState(engine);
            }
        }
        engine.setCurrentState(next);
    }

    @Override
    public Serializable getRequestData() {
        return state;
    }

    @Override
    public Serializable getResultData() {
        return null;
    }

    /**
     * Releases any held wake lock and re-enables any earlier keyguard lock. It then takes a new
     * full wake lock that wakes the screen and keeps it lit briefly after release. The keyguard is
     * disabled only while the device is in restricted input mode. In this file the acquired lock
     * is released only by a later call to this method.
     */
    @SuppressLint({"Wakelock"})
    public void acquireWakeLock() {
        // A lock from an earlier call is released before a new one replaces it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        PowerManager pm =
                (PowerManager) context.getSystemService("power");
        wakeLock =
                pm.newWakeLock(
                        PowerManager.ON_AFTER_RELEASE
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.FULL_WAKE_LOCK,
                        "SimpleTimer");
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        keyguardLock = keyguardManager.newKeyguardLock("SimpleTimer");
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            keyguardLock.disableKeyguard();
        }
    }
}

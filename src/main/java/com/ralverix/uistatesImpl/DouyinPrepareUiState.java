/*
 * Shows the Douyin preparation screen. It swaps its own layout into the fragment container and
 * repeatedly slides a hand and a stripe image up while a PreparePresenter, given this state as its
 * callback, runs its preparation thread. proceed asks the engine for a state change, and
 * handleRequest picks the state that follows. onFinish goes through MainMenuHandler to show the
 * main menu again. The animating flag is shared with HandAnimationTimer and stops the slides once
 * a start request has been handled.
 */
package com.ralverix.uistatesImpl;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.bitrate.NetworkUtil;

import java.io.Serializable;

import mlab.android.speedvideo.pro.R;

public class DouyinPrepareUiState implements VideoTestState, StateCallback {
    private final static String TAG = DouyinPrepareUiState.class.getName();
    VideoTestEngine controller;
    LinearLayout layout;
    private Context context;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * building this state; onFinish posts through it instead of touching views directly.
     */
    private Handler handler = new MainMenuHandler(this);
    ImageView hand;
    ImageView stripe;

    /**
     * Read by HandAnimationTimer on each tick and starts true, so the first tick already animates;
     * it is cleared only in the non-network branch of handleRequest.
     */
    boolean animating = true;
    public DouyinPrepareUiState(VideoTestEngine vController) {
        controller = vController;

        // Website 4 with neither an open nor a local video server hides the main menu here;
        // onFinish makes it visible again.
        if (TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
            RelativeLayout relativeLayout = (RelativeLayout) controller.getFragment().getActivity().findViewById(R.id.main_menu_layout);
            relativeLayout.setVisibility(View.GONE);
        }
        // The returned view is the container itself, so hand and stripe are found inside the
        // freshly inflated child it now holds.
        layout=(LinearLayout)inflateLayout(controller);
        hand = (ImageView)layout.
                findViewById(R.id.hand);
        stripe = (ImageView)layout.
                findViewById(R.id.stripe);
        context = controller.getFragment().getActivity();
        // Ticks every 2000 ms for up to 100000 ms, so about 50 slides, each lasting 1000 ms so
        // they do not overlap.
        new HandAnimationTimer(this, 100000, 2000).start();

        // Started last, so the views and context that the callbacks use are already set.
        new PreparePresenter(controller, this).startPrepareThread();
    }


    /**
     * Both images start 400 px below their layout position and slide back to it over one second;
     * each call builds new animators, so every tick restarts from 400.
     */
    final void animateHand() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(hand, "translationY", new float[]{400.0f, 0.0f});
        animation.setDuration(1000);
        animation.start();

        ObjectAnimator animation1 = ObjectAnimator.ofFloat(stripe, "translationY", new float[]{400.0f, 0.0f});
        animation1.setDuration(1000);
        animation1.start();
    }

    /**
     * Replaces whatever the layoutFragment container held with the Douyin prepare layout,
     * stretched to fill it, and returns the container rather than the child.
     */
    public View inflateLayout(VideoTestEngine controller) {
        //find the layout view group
        LinearLayout layout_group = (LinearLayout) controller.getFragment().getView().findViewById(R.id.layoutFragment);
        //inflate the view dynamically
        View child = ((LayoutInflater) layout_group.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.a_testprepare_douyin, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        layout_group.removeAllViews();
        layout_group.addView(child, lp);
        return layout_group;
    }

    @Override
    public void enter() {

    }

    @Override
    public void handleRequest(VideoTestEngine controller, UiEvent action) {
        VideoTestState state = null;
        // Code 5 is what proceed sends when no network is connected; the animation keeps running
        // on that path.
        if (action != null && 5 == action.requestCode) {
            state = new NetworkCheckState(controller);
        } else {
            animating = false;
            // A test started from outside (running) goes, as in PrepareUiState2, to the flagged
            // StartUiState, which starts it as a dial tap does. The Douyin site goes to
            // PrepareState.
            if(!VideoTestManager.getInstance().isRunning() && (TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled()||TestSettingPrefsActivity.isLocalVideoServer()))
            {
                state = new StartUiState(controller);
            }else if (VideoTestManager.getInstance().isRunning())
                state = new StartUiState(controller, true);
            else
                state = new PrepareState(controller, true);
        }
        // Every branch assigns a state, so the engine always gets a non-null next state.
        controller.setCurrentState(state);
    }

    @Override
    public Serializable getRequestData() {
        return null;
    }

    @Override
    public Serializable getResultData() {
        return null;
    }

    @Override
    public void proceed() {
        // Either way this state is registered with the engine before the request; code 5 leads to
        // NetworkCheckState in handleRequest and code 2 to the start states.
        if(!NetworkUtil.isNetworkConnected(context)) {
            controller.addState(this);
            controller.requestStateChange(new UiEvent(5), this);
        }else{
            controller.addState(this);
            controller.requestStateChange(new UiEvent(2), this);
        }

    }

    @Override
    public void onFinish() {
        // Message 1 makes MainMenuHandler set the main menu layout visible.
        handler.sendEmptyMessage(1);
    }
}

package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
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
import com.taldevio.ui.event.UiEvent;
import com.norvedor.lbs.LocationTracker;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.pro.R;

import view.DialView;

/**
 * Preparation screen: sets the title, shows the dial, and optionally clicks restart automatically.
 */
public class PrepareUiState implements VideoTestState {

    DialView dialView;
    Button restartButton;
    Context context;

    private Handler handler = new PrepareHandler(this);


    @Override
    public Serializable getRequestData() {
        return null;
    }

    @Override
    public Serializable getResultData() {
        return null;
    }

    public PrepareUiState(VideoTestEngine engine) {

        LinearLayout layout = (LinearLayout) createLayout(engine);

        // The title checks run in order, so a later flag (featureB, probeEdition, kqiMeterEdition) overwrites
        // an earlier title. Each write is wrapped so a missing title view does not stop
        // construction.
        if (AppConfig.featureT && !AppConfig.featureU) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo Pro");
            } catch (Exception ex) {
            }
        } else if (AppConfig.featureU) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo CUCC");
            } catch (Exception ex) {
            }
        }
        if (AppConfig.featureB) {
            try {
                TextView textView = (TextView) layout.findViewById(R.id.title);
                String title = VideoTestManager.getInstance().getResultSummary();
                String detail = VideoTestManager.getInstance().getResultDetail();
                // The detail text is preferred unless it is 中国 or china.
                if (detail != null && !detail.equals("中国") && !detail.toLowerCase().equals("china")) {
                    title = detail;
                }
                if (title == null || title.equals("")) {
                    textView.setText("SpeedVideo Operator");
                } else {
                    // Keeps the text before the first 市, then before the first 省. For example,
                    // 广东省深圳市 becomes 广东.
                    title = title.split("市")[0].split("省")[0];
                    textView.setText("SpeedVideo " + title);
                }
            } catch (Exception ex) {
            }
        }

        if (AppConfig.probeEdition) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo for Probe");
            } catch (Exception ex) {
            }
        }

        if (AppConfig.kqiMeterEdition) {
            try {
                ((TextView) layout.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
            } catch (Exception ex) {
            }
        }

        context = layout.getContext();

        // Location tracking is stopped here; SpeedTestStarter.initSdk starts it again.
        LocationTracker.getInstance(context).stop();

        dialView = (DialView) layout.findViewById(R.id.dialView);

        restartButton = (Button) layout.findViewById(R.id.a_restart);
        restartButton.setOnClickListener(new RestartClickListener(this, engine));

        // Message 1 shows the preparation text on the dial at once.
        handler.sendEmptyMessage(1);

        if (AppConfig.featureT) {
            // With featureT, restart is clicked automatically after 2000 ms, so the button is
            // hidden.
            handler.sendEmptyMessageDelayed(2, 2000);
            restartButton.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.featureO) {
            DialView dialView = (DialView) layout.findViewById(R.id.dialView);
            dialView.setViewHeight(engine.getFragment().getActivity().getWindow().peekDecorView(), 1);
        }

    }


    @Override
    public void enter() {
        //No effective functions.
    }


    @Override
    public void handleRequest(VideoTestEngine uiContext, UiEvent requestEvent) {
        int type = requestEvent.requestCode;
        StartUiState uiState = null;
        // Event 7 builds StartUiState with true; every other event type uses false.
        if (type == 7) {
            uiState = new StartUiState(uiContext, true);
        } else {
            uiState = new StartUiState(uiContext, false);
        }

        uiContext.setCurrentState(uiState);
    }

    public View createLayout(VideoTestEngine engine) {

        LinearLayout layout = (LinearLayout) engine.getFragment().getView().findViewById(R.id.layoutFragment);

        Iterator<VideoTestState> states = engine.getStateIterator();
        VideoTestState lastState = null;
        while (states.hasNext()) {
            lastState = states.next();
        }
        // Only the last state in the iterator matters. After a SpeedVideoTestState, the existing
        // layout is kept and only adjusted. Otherwise the prepare layout replaces all children.
        if (!(lastState instanceof SpeedVideoTestState)) {

            LayoutInflater inflater = (LayoutInflater) layout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.a_testprepare, null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            layout.removeAllViews();

            layout.addView(rootView, layoutParams);
        } else {
            ((ImageView) layout.findViewById(R.id.vmos_pic)).setVisibility(View.GONE);
            restartButton = (Button) layout.findViewById(R.id.a_restart);
            restartButton.setVisibility(View.VISIBLE);
        }

        return layout;
    }

}

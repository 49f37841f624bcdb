/*
 * Runs the ping phase of the video test. The constructor replaces the fragment's content with the
 * ping layout, picks a title from the edition flags, wires the dial to a result panel, starts the
 * ping through a presenter and launches a progress timer. The timer and onPingSuccess never touch
 * views; they post codes to the shared PingHandler, which reads progress, hostInfo and result from
 * this object. After a result, a delayed code 4 hands control back to the engine, which calls
 * handleRequest to choose the next state.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.bitrate.DnsPingInfo;

import java.io.Serializable;

import mlab.android.speedvideo.pro.R;
import app.traceroute.PingResultListener;

import view.DialView;

public class PingStateImpl implements VideoTestState, PingStateCallback {
    private static final String TAG = "com.ralverix.uistatesImpl.bd";
    VideoTestEngine videoTestEngine;
    String hostInfo = "";
    /**
     * Timer length in ms, with count as the tick interval. 3000/30 gives ticks every 30 ms; at 2
     * per tick progress reaches its 96 cap after 48 ticks, about 1.4 s. In first-reachable-hop
     * mode 14000/140 stretches the same 48 steps to about 6.7 s.
     */
    long allTime = 3000;
    long count = 30;
    /**
     * Dial percentage shared with ProgressTimer and PingHandler; raised in steps of 2 and forced
     * to 100 by handler code 0.
     */
    int progress;
    /**
     * Null until onPingSuccess stores the DnsPingInfo; read by handler code 2 and returned by
     * getRequestData.
     */
    Serializable result;
    private PingResultListener callback;
    public view.ResultPanelView dialController = null;
    Context mContext;
    /**
     * Initialised with the fields, so the no-argument Handler binds to the looper of the thread
     * running the constructor.
     */
    Handler handler = new PingHandler(this);
    private Serializable prefs;
    DialView dialView;
    private LinearLayout rootLayout;

    public PingStateImpl(VideoTestEngine videoTestEngine) {
        mContext = videoTestEngine.getFragment().getActivity();
        rootLayout = (LinearLayout) inflatePingView(videoTestEngine);
        // Every block below writes the same title view, so when several flags are set the last
        // matching one wins: kqiMeterEdition over probeEdition over featureB over featureT/featureU. Each
        // write has its own try, so a failure leaves the layout's own title.
        if (AppConfig.featureT && !AppConfig.featureU) {
            try {
                TextView textview = (TextView) rootLayout.findViewById(R.id.title);
                textview.setText("SpeedVideo " + mContext.getString(R.string.video_test_douyin));
            } catch (Exception e) {
            }
        } else if(AppConfig.featureU){
            try {
                TextView textview = (TextView) rootLayout.findViewById(R.id.title);
                textview.setText("SpeedVideo ACMETEL");
            } catch (Exception e) {
            }
        }
        // Title from the result detail unless it is null or one of two country-name values, else
        // the summary. A null or empty text gives a generic operator label. Otherwise the text is
        // cut before its first '市', then before its first '省', so a text with neither separator is
        // shown whole.
        if (AppConfig.featureB) {
            try {
                TextView textview = (TextView) rootLayout.findViewById(R.id.title);
                String path = VideoTestManager.getInstance().getResultSummary();
                String detail = VideoTestManager.getInstance().getResultDetail();
                if (detail != null && !detail.equals("中国") && !detail.toLowerCase().equals("china")) {
                    path = detail;
                }
                if (path == null || path.equals("")) {
                    textview.setText("SpeedVideo " + "Operator");
                } else {
                    String[] arr1 = path.split("市");
                    if (arr1 != null) {
                        String[] arr2 = arr1[0].split("省");
                        if (arr2 == null) {
                            textview.setText("SpeedVideo " + arr1[0]);
                        } else {
                            textview.setText("SpeedVideo " + arr2[0]);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (AppConfig.probeEdition) {
            try {
                TextView textview = (TextView) rootLayout.findViewById(R.id.title);
                textview.setText("SpeedVideo " + "for Probe");
            } catch (Exception e) {

            }
        }
        if (AppConfig.kqiMeterEdition) {
            try {
                TextView textview = (TextView) rootLayout.findViewById(R.id.title);
                textview.setText("SpeedVideo " + "for KQIMeter");
            } catch (Exception e) {

            }
        }

        // The engine field is set only here, after the title logic, so nothing above may read
        // this.videoTestEngine.
        this.videoTestEngine = videoTestEngine;
        dialView = (DialView) rootLayout.findViewById(R.id.dialView);
        // Built on the activity's decor view; peekDecorView returns null if that view has not been
        // created yet.
        dialController = new view.ResultPanelView(videoTestEngine.getFragment().getActivity().getWindow().peekDecorView());
        if (AppConfig.featureO) {
            dialView.setViewHeight(videoTestEngine.getFragment().getActivity().getWindow().peekDecorView(), 2);
        }
        dialController.sendShowResult(dialView);
        dialController.sendPingStart();
        PingPresenter pingPresenter = new PingPresenter(videoTestEngine, this);
        // A null host becomes the empty string so showPing is never handed null.
        hostInfo = pingPresenter.getVideoServerHost();
        if (hostInfo == null)
            hostInfo = "";
        // Posted, so the zero-progress dial is drawn on a later pass of the handler's looper
        // rather than inside the constructor.
        handler.sendEmptyMessage(3);
        pingPresenter.startPing();
        // Reset just before the timer starts, since each tick adds 2 to whatever value is here.
        progress = 0;
        if (TestSettingPrefsActivity.isFirstReachableHopMode()) {
            allTime = 14000;
            count = 140;
        }
        new ProgressTimer(this, allTime, count).start();

    }

    /**
     * Empties the fragment's layoutFragment container and adds the inflated ping layout at full
     * size, then hides the share button. On error count 1, or on count 2 with auto-repeat, it
     * relabels the two result icons and captions as download and upload speed. Returns the
     * container, not the inflated view, so the constructor's findViewById calls search the whole
     * container.
     */
    public View inflatePingView(VideoTestEngine videoTestEngine) {
        LinearLayout linearLayout = (LinearLayout) videoTestEngine.getFragment().getView().findViewById(R.id.layoutFragment);
        LayoutInflater layoutInflater = (LayoutInflater) linearLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.a_speed_pingview, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.removeAllViews();
        linearLayout.addView(rootView, layoutParams);
        ImageButton shareImg = (ImageButton) videoTestEngine.getFragment().getActivity().findViewById(R.id.image_share);
        shareImg.setVisibility(View.INVISIBLE);
        if (VideoTestManager.getInstance().getErrorCount() == 1 || (VideoTestManager.getInstance().getErrorCount() == 2 && VideoTestManager.getInstance().isAutoRepeat())) {
            ImageView vmosImg = (ImageView) videoTestEngine.getFragment().getActivity().findViewById(R.id.vmosImg);
            ImageView downloadImg = (ImageView) videoTestEngine.getFragment().getActivity().findViewById(R.id.downloadImg);
            Drawable dlDrawable = MainApplication.getInstance().getResources().getDrawable(R.drawable.download_hollow);
            dlDrawable.setBounds(0, 0, dlDrawable.getMinimumWidth(), dlDrawable.getMinimumHeight());
            vmosImg.setImageDrawable(dlDrawable);
            Drawable ulDrawable = MainApplication.getInstance().getResources().getDrawable(R.drawable.upload_hollow);
            ulDrawable.setBounds(0, 0, ulDrawable.getMinimumWidth(), ulDrawable.getMinimumHeight());
            downloadImg.setImageDrawable(ulDrawable);
            TextView vmosText = (TextView) videoTestEngine.getFragment().getActivity().findViewById(R.id.vmosText);
            vmosText.setText(mContext.getString(R.string.dl_speed));
            TextView downText = (TextView) videoTestEngine.getFragment().getActivity().findViewById(R.id.downloadText);
            downText.setText(mContext.getString(R.string.ul_speed));
        }
        return linearLayout;
    }

    /**
     * Empty: the view, the ping and the timer are all started by the constructor.
     */
    @Override
    public void enter() {

    }

    @Override
    public void setCallback(PingResultListener callback) {
        this.callback = callback;
    }

    /**
     * Request code 5, sent by restartPing, leads to the network check. Any other code goes by
     * error count: 0 to the result screen, 1 to the download test, and higher counts to the
     * download test only with auto-repeat, else the result screen. For example, count 2 with
     * auto-repeat off yields ResultScreen.
     */
    @Override
    public void handleRequest(VideoTestEngine videoTestEngine, UiEvent uiEvent) {
        Log.i(TAG, "PingState handle, request Code = " + uiEvent.requestCode);
        VideoTestState nextState = null;
        if (uiEvent != null && uiEvent.requestCode == 5) {
            nextState = new NetworkCheckState(videoTestEngine);
        } else {
            if (VideoTestManager.getInstance().getErrorCount() == 0) {
                nextState = new ResultScreen(videoTestEngine);
            } else if (VideoTestManager.getInstance().getErrorCount() == 1) {
                nextState = new DownloadTestView(videoTestEngine);
            } else {
                if (VideoTestManager.getInstance().isAutoRepeat()) {
                    nextState = new DownloadTestView(videoTestEngine);
                } else {
                    nextState = new ResultScreen(videoTestEngine);
                }
            }
        }
        videoTestEngine.setCurrentState(nextState);
    }

    @Override
    public void onPingSuccess(DnsPingInfo dnsAndPingInfo) {
        Log.i(TAG, "callOnPingSuccess dnsAndPingInfo：" + dnsAndPingInfo);
        handler.sendEmptyMessage(0);
        result = dnsAndPingInfo;
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessageDelayed(4, 500);
    }

    @Override
    public Serializable getRequestData() {
        return result;
    }

    @Override
    public Serializable getResultData() {
        return prefs;
    }

    @Override
    public void restartPing() {
        videoTestEngine.addState(PingStateImpl.this);
        UiEvent uiEvent = new UiEvent(5);// 准备进入下一步流程
        videoTestEngine.requestStateChange(uiEvent, PingStateImpl.this);
    }

    public PingResultListener getCallback() {
        return callback;
    }

}

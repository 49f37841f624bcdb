/*
 * Builds the download-test screen and keeps it current while a VideoSpeedRecorder measures. The
 * constructor inflates the layout, fills ISP name and ping from earlier engine states, sets up the
 * chart, then starts the recorder, which reports back through the TestProgressListener methods.
 * onSpeedSample shows each speed and adds a chart point every tenth call. When onVideoInfo arrives
 * the view adds itself to the engine's states, keeps the info and sends message 0 to
 * DelayedStartHandler, which a second later asks the engine for a state change. The engine then
 * calls handleRequest, which picks the next screen.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestState;
import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.taldevio.utils.TrafficChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mlab.android.speedvideo.pro.R;

public class DownloadTestView implements VideoTestState, TestProgressListener {
    private static final String LOG_TAG;

    static {
        LOG_TAG = "com.ralverix.uistatesImpl.w";
    }

    private TextView ispNameView;
    private TextView pingView;
    private TextView uploadView;
    private TextView downloadView;
    private LineChart speedChart;
    private VideoSpeedRecorder controller;
    private LinearLayout rootLayout;
    private final Context context;
    private SharedPreferences prefs = null;
    private List<Float> uploadSamples = new ArrayList();
    private TrafficChart chartData = new TrafficChart();
    /**
     * Filled by getVideoServerAddress from the UrlParseState; onVideoInfo copies its original URL
     * into the incoming VideoInfo.
     */
    ProfileVideoInfo profileInfo = null;
    /**
     * Built at field setup, so it posts to the looper of the thread that constructs this view;
     * DelayedStartHandler uses it for the one-second delay.
     */
    Handler handler = new DelayedStartHandler(this);
    VideoTestEngine container;
    /**
     * Read once from preferences; 1 makes the chart plot megabytes received, any other value plots
     * the speed samples.
     */
    private int trafficMode;
    /**
     * Counts onSpeedSample calls; the chart gets a point only when it is a multiple of ten.
     */
    private int sampleCount = 0;
    private Serializable videoInfo;

    /**
     * The order matters: context and trafficMode must be set before createView reads them, and the
     * recorder is started last because its callbacks write into the views createView finds.
     */
    public DownloadTestView(VideoTestEngine engine) {
        this.context = engine.getFragment().getActivity();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.trafficMode = this.prefs.getInt("traffic_presentation_mode", 0);
        this.container = engine;
        this.rootLayout = (LinearLayout) createView(engine);
        this.controller = new VideoSpeedRecorder(engine, this);
        this.controller.start();
    }

    private void initViews(LinearLayout layout) {
        ImageView uploadPoint = (ImageView) layout.findViewById(R.id.upload_point_move);
        // Pivot types of 1 mean relative to the view itself, so the needle turns about half its
        // width and about three quarters of its height, one sweep per 3000 ms, repeated without
        // end.
        RotateAnimation animation = new RotateAnimation(-180.0f, 180.0f, 1, 0.5f, 1, 0.7496241f);
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        uploadPoint.setAnimation(animation);
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        animation.start();
        this.pingView = (TextView) layout.findViewById(R.id.pingValue);
        this.downloadView = (TextView) layout.findViewById(R.id.dlValue);
        this.uploadView = (TextView) layout.findViewById(R.id.ulValue);
        // One vertical gradient, as tall as the ping text, is shared by all three value labels.
        LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, this.pingView.getPaint().getTextSize(), -6709520, -11780378, Shader.TileMode.CLAMP);
        this.pingView.getPaint().setShader(gradient);
        this.uploadView.getPaint().setShader(gradient);
        this.downloadView.getPaint().setShader(gradient);
    }

    /**
     * Scans every state the engine holds; the last PingStateImpl found wins, and if none exists
     * the ping label keeps its current text.
     */
    private void showPingValue() {
        DnsPingInfo dnsPingInfo = null;
        Iterator it = this.container.getStateIterator();
        while (it.hasNext()) {
            VideoTestState state = (VideoTestState) it.next();
            if (state instanceof PingStateImpl) {
                dnsPingInfo = (DnsPingInfo) state.getRequestData();
            }
        }
        if (dnsPingInfo != null) {
            this.pingView.setText(dnsPingInfo.pingAvgRtt);
        }
    }

    /**
     * The last UrlParseState wins; with none, profileInfo keeps whatever it held, and a null
     * result leaves the ISP label with null text.
     */
    private String getVideoServerAddress() {
        Iterator it = this.container.getStateIterator();
        while (it.hasNext()) {
            VideoTestState state = (VideoTestState) it.next();
            if (state instanceof UrlParseState) {
                this.profileInfo = ((UrlParseResult) state.getRequestData()).getProfile();
            }
        }
        if (this.profileInfo != null) {
            return this.profileInfo.getServerISPName();
        }
        Log.e(LOG_TAG, "DownloadTest Presenter - _getVideoServerAddress : profileVideoInfo is null");
        return null;
    }

    private int getUid() {
        return Process.myUid();
    }

    public View createView(VideoTestEngine container) {
        // Clears whatever the previous state put in layoutFragment before adding this screen; -1
        // layout params fill the parent in both directions.
        LinearLayout layoutFragment = (LinearLayout) container.getFragment().getView().findViewById(R.id.layoutFragment);
        View view = ((LayoutInflater) layoutFragment.getContext().getSystemService("layout_inflater")).inflate(R.layout.a_file_download, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        layoutFragment.removeAllViews();
        layoutFragment.addView(view, params);
        this.ispNameView = (TextView) layoutFragment.findViewById(R.id.videoIspName);
        this.ispNameView.setText(getVideoServerAddress());
        initViews(layoutFragment);
        showPingValue();
        this.speedChart = this.chartData.setupChart(layoutFragment, this.trafficMode, this.context);
        return layoutFragment;
    }

    public void enter() {
    }

    /**
     * The text label changes on every sample; the chart is redrawn only after a point is added.
     */
    public void onSpeedSample(double speed) {
        String speedText = String.valueOf(speed);
        if (this.downloadView != null) {
            this.downloadView.setText(speedText);
        }
        // With sampleCount at 0, 10, 20 and so on, a point is added, so calls 1 through 9 only
        // update the label.
        if (this.sampleCount % 10 == 0 && this.speedChart != null) {
            if (this.trafficMode == 1) {
                // Traffic mode: plot megabytes received since the test started
                this.chartData.addEntry((TrafficStats.getUidRxBytes(getUid()) - VideoTestManager.getInstance().getStartRxBytes()) / 1048576L);
            } else {
                this.chartData.addEntry(speed);
            }
            this.speedChart.invalidate();
        }
        this.sampleCount++;
    }

    public void onStage(int id) {
    }

    /**
     * Adding this view to the engine's states lets later screens reach the video info through
     * getRequestData.
     */
    public void onVideoInfo(int id, VideoInfo videoInfo) {
        this.container.addState(this);
        if (this.profileInfo != null) {
            videoInfo.setOriginalUrl(this.profileInfo.getOriginalUrl());
        }
        this.videoInfo = videoInfo;
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Chooses the next screen: request code 5 goes to the network check, an error count of exactly
     * 2 goes to rating or results depending on remaining tests, and anything else goes to
     * ResultViewState2.
     */
    public void handleRequest(VideoTestEngine container, UiEvent request) {
        // Auto repeat is turned off only when the error count is exactly 2.
        if (VideoTestManager.getInstance().getErrorCount() == 2) {
            VideoTestManager.getInstance().setAutoRepeat(false);
        }
        VideoTestState nextState;
        if (request != null && 5 == request.requestCode) {
            nextState = new NetworkCheckState(container);
        } else if (VideoTestManager.getInstance().getErrorCount() == 2) {
            // With one test left, it loads the first POVideo row with TestFlag 2 (the one that
            // VideoSpeedRecorder stored for this test) and goes to the rating state. If there is
            // no such row the method returns and the state stays the same.
            if (VideoTestManager.getInstance().getRemainingTests() == 1) {
                Log.i(LOG_TAG, "对于直播，直接跳转到结果vMOS界面");
                DbHelper dbHelper = new DbHelper();
                POVideo povideo = null;
                List<POVideo> pOVideos = dbHelper.queryForLimit(POVideo.class, 0, 1, "TestFlag", Integer.valueOf(2));
                if (pOVideos != null && pOVideos.size() > 0) {
                    povideo = pOVideos.get(0);
                }
                Log.i(LOG_TAG, "数据已经查询到，准备启动Result界面");
                if (povideo == null) {
                    return;
                }
                VideoInfo videoInfo = new VideoTransfer().toVideoInfo(povideo);
                // Capture ends under featureC, or under capture mode together with probeEdition. The
                // name is the website name plus a local yyyyMMdd_HHmmss stamp, or the stamp alone
                // when there is no VideoInfo.
                if (AppConfig.featureC || (TestSettingPrefsActivity.isCaptureDataPacketMode() && AppConfig.probeEdition)) {
                    Date saveDate = new Date();
                    // The stamp uses the device's default locale and time zone.
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    if (videoInfo != null) {
                        VideoTestManager.getInstance().finishCapture(videoInfo.getWebsiteName() + format1.format(saveDate));
                    } else {
                        VideoTestManager.getInstance().finishCapture("" + format1.format(saveDate));
                    }
                }
                nextState = new RatingViewState(container);
            } else {
                // Reached when the error count is 2 but the remaining tests are not 1.
                nextState = new ResultViewState(container);
            }
        } else {
            nextState = new ResultViewState2(container);
        }
        // The early return above skips this, so a missing stored record leaves the engine on its
        // current state.
        container.setCurrentState(nextState);
    }

    /**
     * Null until onVideoInfo has run.
     */
    public Serializable getRequestData() {
        return this.videoInfo;
    }

    public void onUploadSpeed(double value) {
        this.uploadSamples.add(Float.valueOf((float) (((double) 0) + value)));
        this.uploadView.setText("--");
    }

    /**
     * This screen supplies no result data; callers get null.
     */
    public Serializable getResultData() {
        return null;
    }
}

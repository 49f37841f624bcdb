/*
 * Drives one run of the video test screen. The constructor inflates the layout, sets an
 * edition-specific title, binds views and wires the stop controls, then starts VideoTestPresenter,
 * which reports back through the VideoPlayListener callbacks. Those callbacks only update fields
 * and queue message codes or runnables on handler, and UiHandler reads the same fields to redraw
 * the views. onFinished queues the final report and, half a second later, a state-change request
 * that reaches handleRequest. handleRequest picks the next state from the event code and the test
 * manager's counters, and in the paged layout this can be a fresh ResultScreen for the next video.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.taldevio.utils.TrafficChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mlab.android.speedvideo.pro.R;

import view.BarChartView;
import view.DialView;
import view.ResultPanelView;

/**
 * Screen state for a running video test. It takes player callbacks, keeps the vMOS samples and
 * posts every view change through handler. Test type 4 without the classic layout forced or requested
 * selects the paged layout. Any other case uses the classic dial-and-chart layout, and most view
 * updates here run only for that layout.
 */
public class ResultScreen implements VideoTestState, VideoPlayListener {
	/**
	 * Panel built over the activity's decor view. It receives the start signals, download values,
	 * the ping result and the final maximum.
	 */
	public ResultPanelView statusDisplay = null;
	VideoTestEngine stateHost;
	/**
	 * The fragment's activity, used for strings, toasts and the adapter, including by the click
	 * listeners.
	 */
	final Context appContext;

	LineChart lineChart;
	VideoTestPresenter testController;

	/**
	 * Highest unscaled rate seen by onProgress. Message 7 reports it under IBS or PROBE control
	 * and then resets it to 0.
	 */
	Double peakDownload = 0.0;
	int eventCount = 0;
	private ListView eventList;

	/**
	 * Cleared when the player reports state 3. From then on BufferTimer stops adding its fallback
	 * samples.
	 */
	boolean playing = true;
	/**
	 * Text shown on the dial beside the vMOS. onVideoInfoChanged replaces it from string
	 * resources, and message 1 compares it with the buffer string to decide whether to start
	 * BufferTimer.
	 */
	String statusText = "视频播放器初始化中";
	/**
	 * Latest raw vMOS from onRangeUpdate, shown on the dial by messages 1, 2, 3 and 8.
	 */
	double lastVmos = 0.0;
	public BarChartView vmosBarChart = null;
	
	/**
	 * The finished test's VideoInfo, kept when state 5 arrives and returned by getRequestData.
	 */
	private Serializable resultData;

	/**
	 * Read from the preference traffic_presentation_mode, defaulting to 0. Mode 2 shows the event
	 * list instead of the line chart, mode 1 charts received megabytes, and any other value charts
	 * download speed.
	 */
	int trafficMode;
	LinearLayout rootLayout;

	/**
	 * One bar per chartRefreshRate samples holding their average vMOS, plus a 1 for each
	 * BufferTimer tick. Messages 7 and 3 draw it.
	 */
	List<Float> vmosHistory = new ArrayList<Float>();
	boolean bufferingStarted = false;
	/**
	 * Cleared by the final report in message 3, after which message 5 no longer feeds the panel,
	 * chart or list.
	 */
	boolean reportingActive = true;
	private int sampleCount = 0;
	/**
	 * This field is static, so the value computed by the most recently constructed screen applies
	 * to every instance.
	 */
	private static int chartRefreshRate = 4;
	/**
	 * Counts bar redraws under IBS or PROBE control; every second redraw sends a report and resets
	 * the count.
	 */
	int ibsCycleCount = 0;
	/**
	 * Counts message 5 calls outside mode 2, so that only every tenth one adds a chart point.
	 */
	int trafficSampleCount = 0;

	ArrayAdapter<String> eventAdapter;
	/**
	 * rate/1024 rounded to two decimals. For example, 2560 gives 2.50, which parses to 2.5.
	 */
	Double downloadMbps;
	Double uploadMbps;
	/**
	 * Collects the data sent in reports: the operator name, the vMOS, bitrate and height at each
	 * completed bar, the encoding and the peak speed.
	 */
	VideoInfo videoInfo = new VideoInfo();
	DialView speedDial;
	TextView resolutionText;
	TextView ispText;
	TextView douyinIspText;
	private TextView totalCountText;
	TextView playCountText;
	private double sampleSum = 0;
	
	TrafficChart chartFactory;
	private SharedPreferences pref = null;

	//用于刷新UI状态
	Handler handler = new UiHandler(this);
	private final static String logTag = "com.ralverix.uistatesImpl.ff";

    /**
     * Setup order matters. trafficMode is read before inflateLayout, which needs it. Every view
     * lookup runs after the layout is inflated. testController is assigned before the queued
     * message 0 is handled.
     */
    public ResultScreen(VideoTestEngine stateHost) {

		chartFactory = new TrafficChart();
		this.stateHost = stateHost;
		this.appContext = stateHost.getFragment().getActivity();
		// The paged layout hides the activity's main menu for the whole run.
		if(TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()){
			RelativeLayout mainMenuLayout = (RelativeLayout) stateHost.getFragment().getActivity().findViewById(R.id.main_menu_layout);
			mainMenuLayout.setVisibility(View.GONE);
		}

		pref = PreferenceManager.getDefaultSharedPreferences(appContext);
		trafficMode = pref.getInt("traffic_presentation_mode", 0);
		this.rootLayout = (LinearLayout) inflateLayout(stateHost);

		// Title overrides run in sequence, so a later matching flag overwrites an earlier title,
		// and probeEdition or kqiMeterEdition replace any title set above. Any exception in a
		// block, such as from a missing title view, is swallowed and the title is left as it was.
		if(AppConfig.featureT && !AppConfig.featureU) {
			try {
				((TextView) rootLayout.findViewById(R.id.title)).setText("SpeedVideo " + appContext.getString(R.string.video_test_douyin));
			} catch (Exception e) {

			}
		}else if(AppConfig.featureU){
			try {
				((TextView) rootLayout.findViewById(R.id.title)).setText("SpeedVideo CUCC");
			} catch (Exception e) {

			}
		}

		if(AppConfig.featureB){
			try {
				TextView textView_douyin = (TextView)rootLayout.findViewById(R.id.title);
				// The detail text replaces the summary unless it is 中国 or china in any letter
				// case. The result is then cut before the first 市 and then before the first 省, so
				// 广东省深圳市 gives 广东. A null or empty result falls back to Operator.
				String cityStr = VideoTestManager.getInstance().getResultSummary();
				String areaStr = VideoTestManager.getInstance().getResultDetail();
				String contryStr = cityStr;
				if (areaStr != null && !areaStr.equals("中国") && !areaStr.toLowerCase().equals("china")) {
					contryStr = areaStr;
				}

				if (contryStr != null && !contryStr.equals("")) {
					String province_city = contryStr.split("市")[0].split("省")[0];
					textView_douyin.setText("SpeedVideo " + province_city);
				} else {
					textView_douyin.setText("SpeedVideo " + "Operator");
				}
			}catch (Exception e){

			}
		}

		if(AppConfig.probeEdition) {
			try {
				((TextView) rootLayout.findViewById(R.id.title)).setText("SpeedVideo for Probe");
			} catch (Exception e) {

			}
		}

		if(AppConfig.kqiMeterEdition) {
			try {
				((TextView) rootLayout.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
			} catch (Exception e) {

			}
		}

		// Under probe edition with PROBE remote control, the test manager gets action 3 as the
		// screen is built.
		if(AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE")) {
			VideoTestManager.getInstance().performAction(3);
		}
		speedDial = (DialView) rootLayout.findViewById(R.id.dialView);
		statusDisplay =new ResultPanelView(stateHost.getFragment().getActivity().getWindow().peekDecorView());

		if(AppConfig.featureO && speedDial!=null) {
			speedDial.setViewHeight(stateHost.getFragment().getActivity().getWindow().peekDecorView(), 2);
		}
		vmosBarChart = (BarChartView) rootLayout.findViewById(R.id.vmosBarChart);
		resolutionText = (TextView) rootLayout.findViewById(R.id.video_resolution);
		ispText = (TextView) rootLayout.findViewById(R.id.videoIspName);
		douyinIspText = (TextView) rootLayout.findViewById(R.id.isp_douyin);
		// Only the paged layout has the total-count label; it shows the configured number of test
		// runs between two resource strings.
		if(TestSettingPrefsActivity.getDouYinWebsite()==4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()){
			totalCountText = (TextView) rootLayout.findViewById(R.id.total_count_douyin);
			totalCountText.setText(appContext.getString(R.string.total_douyin1) + " " + TestSettingPrefsActivity.getVideoTestTimes() + " " + appContext.getString(R.string.total_douyin2));
		}
		playCountText = (TextView) rootLayout.findViewById(R.id.play_count_douyin);

		// Message 0 is only queued here. handler belongs to this thread's looper, so it is handled after
		// the constructor returns, and by then testController, which case 0 reads, is assigned.
		if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer()){
			handler.sendEmptyMessage(0);
		}

		testController = new VideoTestPresenter(stateHost,this);
		testController.startVideoTest();
		// Only the classic layout resets the bar chart before samples arrive.
		if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())
			vmosBarChart.resetChart();
		computeChartRefreshRate();
		applyStreamParams();

		LinearLayout stopLayout = (LinearLayout) rootLayout.findViewById(R.id.clickToStop);
		LinearLayout driveLayout = (LinearLayout) rootLayout.findViewById(R.id.live);

		if(TestSettingPrefsActivity.getDouYinWebsite()==4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()){
			TextView stopDouTest = (TextView) rootLayout.findViewById(R.id.stop_douyin);
			stopDouTest.setOnClickListener(new StopTestClickListener(this));
		}
		// With the flag set, tapping the stop bar ends the test once. Otherwise the classic layout
		// hides both the stop bar and the live bar, and the paged layout relies on the stop text
		// wired above.
		if(TestSettingPrefsActivity.isFlagSet()){
			stopLayout.setOnClickListener(new ClickToStopListener(this));
		}else if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer()){
			stopLayout.setVisibility(View.GONE);
			driveLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Walks every state the host holds. It keeps the last PingStateImpl that has request data and
	 * shows that entry's average RTT, parsed as an integer, on the panel. When no such state
	 * exists the panel gets no ping value.
	 */
	private void applyStreamParams() {
		Iterator<VideoTestState> resultState = this.stateHost.getStateIterator();
		DnsPingInfo pingInfo = null;
		while (resultState.hasNext()) {
			VideoTestState vmosState = resultState.next();
			if ((vmosState instanceof PingStateImpl) && (vmosState.getRequestData() != null))
				pingInfo = (DnsPingInfo) vmosState.getRequestData();
		}
		if (pingInfo != null)
			this.statusDisplay.sendPingResult(Integer.parseInt(pingInfo.pingAvgRtt));
	}

	/**
	 * Bar size scales with test length: round(seconds * 4 / 30), never below 4. 30 s gives 4 and
	 * 120 s gives 16; 15 s gives 2, which is raised to 4. The manual stop duration replaces the
	 * test duration unless probeEdition is set.
	 */
	private void computeChartRefreshRate() {
		int testSecond = TestSettingPrefsActivity.getVideoTestDuration();
		if(TestSettingPrefsActivity.isFlagSet() && !AppConfig.probeEdition){
			testSecond = TestSettingPrefsActivity.getVideoTestDurationLive();
		}
		chartRefreshRate = (int) (testSecond * 4.0 / 30.0 + 0.5);
		chartRefreshRate = (chartRefreshRate < 4) ? 4 : chartRefreshRate;
		Log.i(logTag, "根据测试时长： " + testSecond + " 计算vMOS的柱状图刷新频率为： " + chartRefreshRate);
	}

	/**
	 * The process uid, which message 5 uses to read this app's received bytes from TrafficStats in
	 * mode 1.
	 */
	final int myUid() {
		return android.os.Process.myUid();
	}
	
	/**
	 * Empties the fragment's layoutFragment container and adds the chosen layout at full size. It
	 * returns the container rather than the inflated child, so later lookups search the whole
	 * container.
	 */
	public View inflateLayout(VideoTestEngine parent) {
		LinearLayout l = (LinearLayout) parent.getFragment().getView().findViewById(R.id.layoutFragment);
		
		Iterator<VideoTestState> stateIterator = parent.getStateIterator();
		while(stateIterator.hasNext()) {
			stateIterator.next();
		}
		
		LayoutInflater inflater = (LayoutInflater) l.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View ret = null;
		if(TestSettingPrefsActivity.getDouYinWebsite()==4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer())
			ret = inflater.inflate(R.layout.activity_view_pager_layout_manager, null);
		else
			ret = inflater.inflate(R.layout.a_videoplay_live, null);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		l.removeAllViews();
		l.addView(ret, lParams);
		// The adapter is created for both layouts but is attached to the event list only in mode
		// 2, where message 5 fills it.
		eventAdapter = new ArrayAdapter<String>(appContext, R.layout.a_event_item);
		eventList = (ListView) l.findViewById(R.id.eventList);
		if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer()) {
			// Outside mode 2, TrafficChart builds the line chart in the container. In mode 2 the
			// chart view is hidden and the event list is shown instead.
			if (trafficMode != 2) {
				lineChart = chartFactory.setupChart(l, trafficMode, appContext);
			} else {
				lineChart = (LineChart) l.findViewById(R.id.chart);
				lineChart.setVisibility(View.GONE);
				eventList.setVisibility(View.VISIBLE);
				eventList.setAdapter(eventAdapter);
			}
		}
		return l;
	}//end of inflateLayout()
	
	@Override
	public void enter() {}

	/**
	 * The rate is divided by 1024, formatted to two decimals and parsed back, with any comma
	 * turned into a dot so comma-decimal locales still parse. For example, 1536 gives 1.50, then
	 * 1.5. The peak keeps the unscaled rate, and only the classic layout queues message 5.
	 */
	@Override
	public void onProgress(double rate) {
		downloadMbps = Double.parseDouble(String.valueOf(new DecimalFormat(".00").format(rate / 1024)).replace(',', '.'));
		if(peakDownload < rate)
			peakDownload = rate;
		if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())
			handler.sendEmptyMessage(5);
	}

	/**
	 * Averages each run of chartRefreshRate samples into one bar. With a rate of 4 and vMOS values
	 * 3, 4, 4 and 5, the fourth call adds 4.0 to vmosHistory, stores that sample's vMOS, bitrate
	 * and height in videoInfo, clears the sum and queues message 7. Every call queues message 2
	 * for the dial and, in the classic layout, posts a resolution label update.
	 */
	@Override
	public void onRangeUpdate(double vmos, double rate, int height) {
		sampleCount++;
		lastVmos = vmos;
		sampleSum += vmos;
		if(sampleCount == chartRefreshRate){
			videoInfo.setVMOS(vmos);
			videoInfo.setBitrate(rate);
			videoInfo.setHeight(height);
			sampleSum = sampleSum / chartRefreshRate;
			vmosHistory.add((float)sampleSum);
			sampleCount = 0;
			sampleSum = 0.0;
			handler.sendEmptyMessage(7);
		}
		handler.sendEmptyMessage(2);
		if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())
			handler.post(new ResolutionLabelUpdater(this,height));
	}

	/**
	 * Only the paged layout shows a play count, which it posts to the handler as a runnable.
	 */
	@Override
	public void onStatusChanged(int playCount) {
		if(TestSettingPrefsActivity.getDouYinWebsite()==4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
			PlayCountLabelUpdater updateTask=new PlayCountLabelUpdater(this, playCount);
			handler.post(updateTask);
		}
	}

	/**
	 * Maps player state codes to status text: 1 initializing, 2 buffering, 3 playing (also
	 * clearing playing), 4 stuck, and 5 finished. For state 5, the no-response text is used when
	 * the displayed vMOS is below 1, and res is kept as the request data. State 7 queues message 8
	 * for the two-second label; every other code, unknown ones included, queues message 1 to
	 * redraw the dial.
	 */
	@Override
	public void onVideoInfoChanged(int state, VideoInfo res) {
		Log.i(logTag, "VideoStateChange update:"+state);
		if(state == 1) {
			this.statusText = stateHost.getFragment().getActivity().getResources().getString(R.string.initialize);
		} else if(state == 2) {
			this.statusText = stateHost.getFragment().getActivity().getResources().getString(R.string.buffer);
		} else if(state == 3) {
			this.playing = false;
			this.statusText = stateHost.getFragment().getActivity().getResources().getString(R.string.play);
		} else if(state == 4) {
			this.statusText = stateHost.getFragment().getActivity().getResources().getString(R.string.stuck);
		} else if(state == 5) {
			VideoInfo shownInfo = new VideoDataForShow<>(res).transfer();
			if(shownInfo.getVMOS() < 1){
				this.statusText = stateHost.getFragment().getActivity().getResources().getString(R.string.video_finish_no_response);
			}else{
				this.statusText = stateHost.getFragment().getActivity().getResources().getString(R.string.video_finish);
			}
			resultData = res;
		}
		if(state == 7) {
			handler.sendEmptyMessage(8);
		}else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Request code 5 leads to NetworkCheckState and code 3 to StartUiState. A null event or any
	 * other code follows the test manager's counters in the order checked below, and the chosen
	 * state is then set on the host.
	 */
	@Override
	public void handleRequest(VideoTestEngine stateHost, UiEvent reqEvent) {
		VideoTestState state = null;
		if(reqEvent != null && reqEvent.requestCode == 5) {
			state = new NetworkCheckState(stateHost);
		} else if(reqEvent != null && reqEvent.requestCode == 3) {
			state = new StartUiState(stateHost);
		} else {
			// An error count of exactly 2 turns on auto-repeat and starts over from URL parsing.
			if (VideoTestManager.getInstance().getErrorCount() == 2) {
				VideoTestManager.getInstance().setAutoRepeat(true);
				state = new UrlParseState(stateHost);
			} else if (VideoTestManager.getInstance().getRemainingTests() == 1) {//直播
				Log.i(logTag, "对于直播，直接跳转到结果vMOS界面");
                List<POVideo> listPOVideo = new DbHelper<POVideo>().queryForLimit(POVideo.class, 0L, 1L, "TestFlag", 0);
                POVideo video = (listPOVideo == null || listPOVideo.isEmpty()) ? null : listPOVideo.get(0);
				Log.i(logTag, "数据已经查询到，准备启动Result界面");
				if (video == null) {
					return;
				} else {
					VideoInfo newInfo = new VideoTransfer().toVideoInfo(video);
					// Capture is finished under the website name followed by a yyyyMMdd_HHmmss
					// timestamp of the current time, or under the timestamp alone when no
					// VideoInfo was built.
					if(AppConfig.featureC || (TestSettingPrefsActivity.isCaptureDataPacketMode() && AppConfig.probeEdition)) {
						Date dateDate = new Date();
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
						if(newInfo!=null) {
							VideoTestManager.getInstance().finishCapture(newInfo.getWebsiteName() + df.format(dateDate));
						} else {
							VideoTestManager.getInstance().finishCapture("" + df.format(dateDate));
						}
					}
				}
				state = new RatingViewState(stateHost);
			} else if(TestSettingPrefsActivity.getDouYinWebsite()==4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
				VideoTestManager.getInstance().decrementRemaining();
				//如果会到这里，说明要继续进行下一次测试
				state = new ResultScreen(stateHost);
			}else {
				state = new ResultViewState(stateHost);
			}
		}
		stateHost.setCurrentState(state);
	}

	@Override
	public Serializable getRequestData() {
		return resultData;
	}

	/**
	 * Errors are shown only in the paged layout, as a posted text update.
	 */
	@Override
	public void onError(String errorInfo) {
		if(TestSettingPrefsActivity.getDouYinWebsite()==4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer())
			handler.post(new TextLabelUpdater(this,errorInfo));
	}

	/**
	 * Acts only while the host's current state is a ResultScreen. Message 3 draws the final vMOS
	 * and bars, this screen is added to the host's states, and message 4, queued 500 ms later,
	 * requests the next state.
	 */
	@Override
	public void onFinished() {
		if(stateHost.getCurrentState() instanceof ResultScreen) {
			Log.i(logTag, "callOnTestEnd");
			handler.sendEmptyMessage(3);
			stateHost.addState(this);
			handler.sendEmptyMessageDelayed(4, 500);
		} else {
			Log.e(logTag, "callOnTestEnd error, current ui state is not videoplayerstate, it is " + stateHost.getCurrentState().getClass().getSimpleName());
		}
	}

	/**
	 * The finished data is returned by getRequestData; this method always returns null.
	 */
	@Override
	public Serializable getResultData() {
		return null;
	}

	/**
	 * Scaled the same way as onProgress. Message 3 sends this value to the panel as the final
	 * maximum.
	 */
	@Override
	public void onSpeedChanged(double upload) {
		this.uploadMbps = Double.parseDouble(String.valueOf(new DecimalFormat(".00").format(upload / 1024)).replace(',', '.'));
	}

	@Override
	public void onVideoReady(VideoInfo videoInfo){
		// Uses the shorter side for portrait video: width 1080 with height 1920 gives 1080. A
		// width of zero or less falls back to the height.
		int resolution = (videoInfo.getHeight() > videoInfo.getWidth() &&  videoInfo.getWidth() > 0) ? videoInfo.getWidth() : videoInfo.getHeight();
		Log.i(logTag, "callOnBasicVideoInfo , bitrate:" + videoInfo.getBitrate() + " resolution:" + resolution);
		if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())
			handler.post(new ResolutionUpdateTask(this, resolution, videoInfo));
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Float> getVmosHistory() {
		return vmosHistory;
	}

}

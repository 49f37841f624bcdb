/*
 * Shows a finished test's result screen and decides where the test flow goes next. The constructor
 * builds the view through showResultView, sets an edition-specific title, registers itself with
 * the engine and wires its buttons to helper listener classes. Those classes reach this object's
 * package-private buttons, context, handler and engine. In pro builds it schedules message 2 on
 * ResultHandler after pollInterval, which repeats the test by clicking Try; other builds spend one
 * remaining test at once. handleRequest picks the next state from the network status and the
 * remaining-test count.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.profiles.AppPaths;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.taldevio.ui.event.UiEvent;
import com.taldevio.utils.InstallPromptUtils;
import com.storage.files.CaseFileDecoder;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.entity.VideoInfo;
import com.norvedor.lbs.LocationTracker;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.UrlListParser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mlab.android.speedvideo.pro.R;

public class ResultViewState2 implements VideoTestState {
	private final static String TAG = "com.ralverix.uistatesImpl.cm";
	private float speedValue = 0.0f;

	private boolean resultShown = false;

	/**
	 * Image file handed to the share dialog in showShareDialog.
	 */
	String sharePath = "/sdcard/revealer/taldevio/Screen_speed_chart_share.png";

	/**
	 * Receives message 2 (automatic repeat) and message 3 (restore buttons). It is bound to the
	 * looper of the thread that builds this object, so that thread must have one.
	 */
	Handler handler = new ResultHandler(this);

	Context context = null;
	private LinearLayout rootLayout;

	VideoTestEngine stateMachine;

	private LatestResultPresenter infoLoader;

	private TextView testTimeView;

	private TextView pingTextView;

	private TextView maxDownloadView;

	private TextView maxUploadView;

	private TextView carrierView;

	private TextView networkTypeView;

	private TextView provinceView;

	private TextView cityView;

	private TextView locationView;

	Button tryButton = null;

	Button backToStartButton = null;

	private Button backButton;

	private ImageButton shareButton;

	/**
	 * Static, so a value set by an earlier instance carries into later ones; it is only reassigned
	 * when the checks below pass.
	 */
	private static int pollInterval = 2000;

	public ResultViewState2(VideoTestEngine stateMachine) {
		this.stateMachine = stateMachine;
		infoLoader = new LatestResultPresenter(stateMachine);
		context = stateMachine.getFragment().getActivity();
		// Runs before this object is added to the engine, so getLastState inside showResultView
		// still sees the preceding state rather than this one.
		rootLayout = (LinearLayout) showResultView(stateMachine);
		// Each title block ignores any failure and keeps the layout's title. Later blocks run
		// after earlier ones and overwrite them, so operator, probe and KQIMeter titles win over
		// the pro or CUCC title.
		if(AppConfig.proVersion&&!AppConfig.cuccEdition){
			try{
				TextView titleView = ((TextView) rootLayout.findViewById(R.id.title));
				titleView.setText("SpeedVideo Pro");
			} catch (Exception e) {
				//ignore
			}
		}else if(AppConfig.cuccEdition){
			try{
				TextView titleView = ((TextView) rootLayout.findViewById(R.id.title));
				titleView.setText("SpeedVideo CUCC");
			} catch (Exception e) {
				//ignore
			}
		}
		
		if(AppConfig.operatorEdition){
			try{
				TextView titleView = ((TextView) rootLayout.findViewById(R.id.title));
				String city = VideoTestManager.getInstance().getResultSummary();
				String province = VideoTestManager.getInstance().getResultDetail();
				// The detail value replaces the summary unless it is null or one of the two
				// excluded values; the Latin one is compared case-insensitively.
				if(province != null && !province.equals("中国") && !province.toLowerCase().equals("china")){
					city = province;
				}
				// Only the text before the first of either suffix character is kept; a null or
				// empty name falls back to the generic operator title.
				if(city != null && !city.equals("")){
					city = "SpeedVideo " + city.split("市")[0].split("省")[0];
				}else{
					city = "SpeedVideo Operator";
				}
				titleView.setText(city);
			} catch (Exception e) {
				//ignore
			}
		}

		if(AppConfig.probeEdition){
			try{
				TextView titleView = ((TextView) rootLayout.findViewById(R.id.title));
				titleView.setText("SpeedVideo for Probe");
			} catch (Exception e) {
				//ignore
			}
		}
		
		if(AppConfig.kqiMeterEdition){
			try{
				TextView titleView = ((TextView) rootLayout.findViewById(R.id.title));
				titleView.setText("SpeedVideo for KQIMeter");
			} catch (Exception e) {
				//ignore
			}
		}

		

		stateMachine.addState(this);

		// tryButton and backToStartButton are assigned in showResultView, so this wiring must come
		// after it.
		tryButton.setOnClickListener(new TryClickListener2(this, stateMachine));
		backToStartButton.setOnClickListener(new BackToStartClickListener(this,
				stateMachine));

		backButton.setOnClickListener(new LaunchAppClickListener(this));
		LocationTracker.getInstance(context).stop();

		if (AppConfig.proVersion) {
			if(AppConfig.probeEdition){
				// The preference is in seconds: "5" gives 5000 ms. The default "2", or any text
				// that is not all digits, leaves pollInterval unchanged, because only values above
				// 2 are used.
				String interValStr = PreferenceManager.getDefaultSharedPreferences(context).getString(
						context.getString(R.string.video_test_interval_pref_key),
						"2");
				 if (isNumeric(interValStr) && Integer.parseInt(interValStr) > 2){
					 pollInterval = Integer.parseInt(interValStr) * 1000;
				 }
			}
			
			if(AppConfig.probeEdition || AppConfig.kqiMeterEdition){
				// Under IBS or PROBE remote control, a millisecond value strictly between 2000 and
				// 30000 overrides the preference. For example, "2500" gives 2500, while "30000" is
				// ignored.
				if(VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE")){
					String interValStr = VideoTestManager.getInstance().getIntervalMs();
					 if (isNumeric(interValStr) && Integer.parseInt(interValStr) > 2000 && Integer.parseInt(interValStr) < 30000){
						 pollInterval = Integer.parseInt(interValStr);
					 }
				}
			}
			
			
			// ResultHandler uses message 2 to spend a remaining test and click Try for another
			// run, or to set status "5" when none remain.
			handler.sendEmptyMessageDelayed(2, pollInterval);
		}
		if(!AppConfig.proVersion){
			// Non-pro builds spend the test here instead of in the message 2 handler.
			VideoTestManager.getInstance().decrementRemaining();
		}

		if (AppConfig.cuccEdition) {
			// Must follow showResultView, which makes the share button visible.
			shareButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Accepts digits only, such as "12". Fractions such as "12.5", signs, blanks and the
	 * empty string do not match.
	 */
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^\\d+$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Walks the engine's iterator to its end and returns that element, or null when the engine
	 * holds no states.
	 */
	private VideoTestState getLastState(VideoTestEngine stateMachine) {
		Iterator<VideoTestState> it = stateMachine.getStateIterator();
		VideoTestState lastState = null;
		while (it.hasNext()) {
			lastState = it.next();
		}
		return lastState;
	}

	/**
	 * Chart saving runs first, so the share dialog gets the finished image. It also restores the
	 * buttons hidden by ShareClickListener3, via message 3.
	 */
	final void showShareDialog() {
		// Calling run() rather than start() draws synchronously on the calling thread, blocking it
		// until the drawing is done.
		new ChartSaveThread(this).run();
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setImagePath(sharePath);
		oks.setText("");
		oks.setCallback(new ShareCallback(this));
		oks.show(context);
	}

	/**
	 * Decodes the case file named by the CASE_NAME preference (default: the sample file in
	 * AppPaths.videoUrlDir). The parsed lines become the manager's video list.
	 */
	final void loadSampleCases() {
		ArrayList<String> lines = CaseListParser.parseCaseList(CaseFileDecoder
				.decode(PreferenceManager
						.getDefaultSharedPreferences(
								stateMachine.getFragment().getActivity()).getString(
								"CASE_NAME", AppPaths.videoUrlDir
										+ "youku_sample.txt")));
		ArrayList<ProfileVideoInfo> videoInfos = UrlListParser
				.parseVideoLines(lines);
		VideoTestManager.getInstance().setVideoItems(videoInfos);
	}

	/**
	 * Returns true when the hard-coded package is installed. Otherwise it posts OpenAppRunnable to
	 * the main looper, so the prompt appears on the UI thread whichever thread calls this, and
	 * returns false.
	 */
	final boolean ensureUnicomInstalled() {
		if (!InstallPromptUtils.isPackageInstalled(context,
				"com.sinovatech.unicom.ui")) {
			new Handler(Looper.getMainLooper())
			.post(new OpenAppRunnable(this));
			return false;
		}
		return true;
	}

	/**
	 * GPS latitude is used unless it is null, unparsable or exactly 0.0; then getLatBaidu() is
	 * tried. If both fail, 0.0 is returned, and parse errors are swallowed.
	 */
	public double getLatitude(VideoInfo latestVMOS) {
		double lat = 0.0;
		try {
			lat = Double.parseDouble(latestVMOS.getGpsLatitude());
		} catch (Exception e) {

		}
		if (lat != 0.0) {
			return lat;
		}
		try {
			lat = Double.parseDouble(latestVMOS.getLatBaidu());
		} catch (Exception e) {

		}
		return lat;
	}

	/**
	 * Returns the fragment container, not the inflated child. The layout is replaced only when the
	 * preceding state is EmptyState or DownloadTestView; otherwise the mismatch is logged and the
	 * result fields are looked up in the existing views.
	 */
	public View showResultView(VideoTestEngine stateMachine) {
		LinearLayout fragment = (LinearLayout) stateMachine.getFragment()
				.getView().findViewById(R.id.layoutFragment);
		VideoTestState lastState = getLastState(stateMachine);

		if ((lastState instanceof EmptyState)
				|| (lastState instanceof DownloadTestView)) {

			LayoutInflater factory = (LayoutInflater) fragment.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View childView = factory.inflate(R.layout.a_speed, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);

			fragment.removeAllViews();
			fragment.addView(childView, params);

			tryButton = (Button) fragment.findViewById(R.id.a_try);
			tryButton.setVisibility(View.VISIBLE);
			backToStartButton = (Button) fragment.findViewById(R.id.back_to_start);
			backToStartButton.setVisibility(View.VISIBLE);

			backButton = ((Button) fragment.findViewById(R.id.a_back));

			// The back button, which launches the external app, is visible only when isUseWifi()
			// is true; otherwise it keeps its space but is hidden.
			if (VideoTestManager.getInstance().isUseWifi()) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.INVISIBLE);
			}
		} else {
			Log.i(TAG, "state transfer error, current state is "
					+ ResultViewState2.class.getSimpleName() + ", but last state is "
					+ lastState.getClass().getSimpleName());
		}

		// The text fields below are all filled from the newest result held by
		// LatestResultPresenter.
		VideoInfo result = infoLoader.getLatestVMOS();

		testTimeView = (TextView) fragment.findViewById(R.id.testTime);
		pingTextView = (TextView) fragment.findViewById(R.id.pingText);
		maxDownloadView = (TextView) fragment.findViewById(R.id.maxDL);
		maxUploadView = (TextView) fragment.findViewById(R.id.maxUL);
		carrierView = (TextView) fragment.findViewById(R.id.carrier);
		networkTypeView = (TextView) fragment.findViewById(R.id.networkType);
		provinceView = (TextView) fragment.findViewById(R.id.province);
		cityView = (TextView) fragment.findViewById(R.id.city);
		locationView = (TextView) fragment.findViewById(R.id.location);

		testTimeView.setText(
				"Test Time: "
						+ formatTime(result.getStartCreateTime()));
		pingTextView.setText(result.getUploadE2ERTT() + "");
		DecimalFormat format = new DecimalFormat("#.00");
		// Peak speed is divided by 1024 and formatted with "#.00": 1536 gives "1.50", and 512
		// gives ".50", because the pattern requires no integer digit.
		maxDownloadView.setText(format.format(result
				.getDownloadDLPeakSpeed() / 1024.0));
		// An upload peak of exactly 0.0 is shown as "--" rather than a number.
		if(result.getUploadULPeakSpeed() != 0.0){
			maxUploadView.setText(format.format(result.getUploadULPeakSpeed() / 1024.0));
		}else{
			maxUploadView.setText("--");
		}

		carrierView.setText(context.getString(R.string.operator_name)+ result.getNetworkOperatorName());
		String n = result.getNetworktype();
		// When the type name contains "NETWORK", its first 13 characters are dropped before
		// display. Otherwise it is shown whole, and a null type appears as "null".
		if(n != null && n.contains("NETWORK")){
			n = n.substring(13);
			networkTypeView.setText(context.getString(R.string.network_type)
					+ n);
		}else{
			networkTypeView.setText(context.getString(R.string.network_type)
					+ n);
		}


		provinceView.setText(result.getProvince());
		cityView.setText(result.getCity());
		// Each coordinate is rounded half-up to three decimals (for example, 39.90468 gives
		// 39.905) and shown as latitude/longitude; 0.0 appears when nothing parsed.
		locationView.setText(new BigDecimal(getLatitude(result)).setScale(3,
				BigDecimal.ROUND_HALF_UP).doubleValue()
				+ "/"
				+ new BigDecimal(getLongitude(result)).setScale(3,
						BigDecimal.ROUND_HALF_UP).doubleValue());

		// The share button belongs to the activity, outside the fragment, so it is looked up there
		// and made visible each time.
		shareButton = (ImageButton) stateMachine.getFragment().getActivity()
				.findViewById(R.id.image_share);
		shareButton.setVisibility(View.VISIBLE);

		shareButton.setOnClickListener(new ShareClickListener3(this));

		return fragment;
	}

	/**
	 * Treats timeStamp as milliseconds since the epoch and formats it to minute precision in the
	 * device's default time zone and locale.
	 */
	public String formatTime(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return format.format(new Date(timeStamp));
	}

	/**
	 * Nothing happens on entry; all setup is done in the constructor.
	 */
	@Override
	public void enter() {
	}

	@Override
	public void handleRequest(VideoTestEngine stateMachine, UiEvent event) {
		Log.i(TAG, "RatingViewState handle, request Code = " + event.requestCode);

		// Without a connection, the flow goes to NetworkCheckState instead.
		if (!NetworkUtil.isNetworkConnected(context)) {
			stateMachine.setCurrentState(new NetworkCheckState(stateMachine));
			return;
		}
		
		// Pro builds pass true while tests remain; otherwise they set status "5" and pass false.
		if (AppConfig.proVersion) {
			StartUiState nextState = null;
			if(VideoTestManager.getInstance().hasRemainingTests()){
				nextState = new StartUiState(stateMachine, true);
			}else{
				VideoTestManager.getInstance().setTestStatus("5");
				nextState = new StartUiState(stateMachine, false);
			}
			stateMachine.setCurrentState(nextState);
			return;
		}

		StartUiState nextState = null;

		// Non-pro builds with no tests left reinitialise the manager and pass false.
		if (!VideoTestManager.getInstance().hasRemainingTests()) {
			VideoTestManager.getInstance().initTestManager(context);
			nextState = new StartUiState(stateMachine, false);
		} else {
			// event.data must be a String or null, or this cast throws. Both branches produce the
			// same state; the non-null one just sets it at once.
			String contentQuality = (String) event.data;
			if (contentQuality == null) {
				contentQuality = "1080";
				nextState = new StartUiState(stateMachine, true, contentQuality);
			} else {
				stateMachine.setCurrentState(new StartUiState(stateMachine,
						true, contentQuality));
				return;
			}
		}
		stateMachine.setCurrentState(nextState);
	}

	/**
	 * Same fallback as getLatitude, using getGpsLongitude() and then getLonBaidu().
	 */
	public double getLongitude(VideoInfo latestVMOS) {
		double lon = 0.0;
		try {
			lon = Double.parseDouble(latestVMOS.getGpsLongitude());
		} catch (Exception e) {

		}
		if (lon != 0.0) {
			return lon;
		}
		try {
			lon = Double.parseDouble(latestVMOS.getLonBaidu());
		} catch (Exception e) {

		}
		return lon;
	}

	/**
	 * This state passes no data to the engine; both data getters return null.
	 */
	@Override
	public Serializable getRequestData() {
		return null;
	}

	@Override
	public Serializable getResultData() {
		return null;
	}
}

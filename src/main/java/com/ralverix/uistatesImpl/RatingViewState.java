/*
 * Builds and runs the rating screen shown after a test, inside the engine fragment's layout. The
 * constructor inflates the view through createView, sets the title by edition, registers with the
 * engine and wires the try, home and back buttons. In auto mode it schedules message 2, so
 * RatingHandler starts the next test after pollIntervalMs. Ratings pass from RatingChangeListener
 * through RatingHandler into sendGrade, which uploads on a SendGradeThread. handleRequest picks
 * the next state when a button asks the engine to move on.
 */
package com.ralverix.uistatesImpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.new_ui.profiles.AppPaths;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.taldevio.ui.event.UiEvent;
import com.taldevio.utils.InstallPromptUtils;
import com.storage.files.CaseFileDecoder;
import com.hedgehog.ratingbar.RatingBar;
import com.norvedor.entity.POGrade;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.video.url.UrlListParser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mlab.android.speedvideo.pro.R;

public class RatingViewState implements VideoTestState {
	private VideoTestEngine stateContext;
	private LinearLayout layout;
	/**
	 * Log tag that UploadCallback and RetryUploadCallback also use.
	 */
	static final String TAG = "com.ralverix.uistatesImpl.br";
	/**
	 * Latest rating, written by RatingChangeListener and read when message 3 fires.
	 */
	float grade = 0;
	/**
	 * Record that gets uploaded; createView fills in its coordinates and start time from the
	 * latest result.
	 */
	POGrade poGrade = new POGrade();
	/**
	 * Set by the first rating change, so the hint and the delayed send happen once per instance.
	 */
	boolean ratedFlag = false;
	/**
	 * Changes made within this window still update grade, so the value current when message 3 runs
	 * is the one sent. For example, rating 2 and then 4 within 5 s sends 4.
	 */
	static int ratingHintDelayMs = 5000;
	/**
	 * Package-visible so RatingHandler can click it to start the next automatic test.
	 */
	Button tryButton;
	/**
	 * Static, so a value set by an earlier instance carries over as the default for later ones.
	 */
	private static int pollIntervalMs = 2000;
	/**
	 * The fragment's activity; this class and its listeners use it for resources, preferences,
	 * toasts and launches.
	 */
	Context context;

	private TextView timeText;
	private TextView vmosText;
	private TextView expText; 
	private Button homeButton;
	private Button backButton;
	private ImageButton shareButton;
	
	private ResultPresenter infoProvider;

	/**
	 * Bound to the constructing thread's looper, so delayed messages run on that thread.
	 */
	Handler handler = new RatingHandler(this);

	public RatingViewState(VideoTestEngine engine) {
		this.stateContext = engine;
		// The same website-4 condition decides in handleRequest whether auto mode goes on to
		// ResultScreen.
		if (TestSettingPrefsActivity
				.getDouYinWebsite() == 4
				&& !TestSettingPrefsActivity
						.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
			((RelativeLayout) engine.getFragment().getActivity()
					.findViewById(R.id.main_menu_layout))
					.setVisibility(View.VISIBLE);
		}

		// Must exist before createView runs, because createView reads the latest video info from
		// it.
		this.infoProvider = new ResultPresenter(engine);
		context = engine.getFragment().getActivity();
		// createView also assigns the buttons wired below, so it must run before the listeners are
		// set.
		layout = (LinearLayout) createView(engine);

		// Each title block swallows lookup and cast failures and leaves the layout's title. The
		// operator, probe and KQIMeter blocks run later, so when several flags are on, the last
		// matching block sets the title.
		if (AppConfig.autoTestMode && !AppConfig.cuccEdition) {
			try {
				final TextView textviewTitle = (TextView) layout
						.findViewById(R.id.title);
				textviewTitle.setText("SpeedVideo");
			} catch (Exception e) {
			}
		} else if (AppConfig.cuccEdition) {
			try {
				final TextView textviewTitle = (TextView) layout
						.findViewById(R.id.title);
				textviewTitle.setText("SpeedVideo CUCC");
			} catch (Exception e) {
			}
		}

		if (AppConfig.operatorEdition) {
			try {
				final TextView textviewTitle = (TextView) layout
						.findViewById(R.id.title);
				String isp = VideoTestManager.getInstance().getResultSummary();
				String resultDetail = VideoTestManager.getInstance().getResultDetail();
				// The detail replaces the summary unless it is null or equals one of the two
				// country-level values compared here; the Latin one is matched in any letter case.
				if (resultDetail != null && !resultDetail.equals("中国") && !resultDetail.toLowerCase().equals("china")) {
					isp = resultDetail;
				}
	
				if (isp == null || isp.equals("")) {
					textviewTitle.setText("SpeedVideo Operator");
				} else {
					// Keeps only the text before the first separator character, tried in turn; for
					// example "X市Y" gives "X", and text with neither character is kept whole.
					String ispDesc = isp.split("市")[0];
					ispDesc = ispDesc.split("省")[0];
					textviewTitle.setText("SpeedVideo " + ispDesc);
				}
			} catch (Exception e) {
			}
		}

		if (AppConfig.probeEdition) {
			try {
				final TextView textviewTitle = (TextView) layout
						.findViewById(R.id.title);
				textviewTitle.setText("SpeedVideo for Probe");
			} catch (Exception e) {
			}
		}

		if (AppConfig.kqiMeterEdition) {
			try {
				final TextView textviewTitle = (TextView) layout
						.findViewById(R.id.title);
				textviewTitle.setText("SpeedVideo for KQIMeter");
			} catch (Exception e) {
			}
		}

		// createView ran getLastState before this call, so the final entry it found was the
		// previous state, not this one.
		engine.addState(this);
		
		tryButton.setOnClickListener(new TryClickListener(this, engine));
		
		homeButton.setOnClickListener(new HomeClickListener(this, engine));

		backButton.setOnClickListener(new UnicomLaunchListener(this));
		if (AppConfig.autoTestMode) {
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);

			// Probe edition reads the interval in seconds. Only whole numbers above 2 apply: "5"
			// gives 5000 ms, while "2" or "1.5" keep the current value.
			if (AppConfig.probeEdition) {
				String interval = sharedPrefs.getString(
						context.getString(
								R.string.video_test_interval_pref_key), "2");
				if (isNumeric(interval) && Integer.parseInt(interval) > 2) {
					pollIntervalMs = Integer.parseInt(interval) * 1000;
				}
			}
			// A remote controller of "IBS" or "PROBE" can set the interval in milliseconds,
			// strictly between 2000 and 30000. For example "10000" applies and "30000" is ignored.
			// This runs after the preference step, so it wins when both apply.
			if (AppConfig.probeEdition || AppConfig.kqiMeterEdition) {
				String remoteController = VideoTestManager.getInstance().getRemoteController();
				if (remoteController.equals("IBS")
						|| VideoTestManager.getInstance().getRemoteController()
								.equals("PROBE")) {
					String interval = VideoTestManager.getInstance()
							.getIntervalMs();
					if (isNumeric(interval)) {
						if (Integer.parseInt(interval) > 2000
								&& Integer.parseInt(interval) < 30000) {
							pollIntervalMs = Integer.parseInt(interval);
						}
					}
				}
			}
			// Message 2 makes RatingHandler count down one test and click try while any remain.
			handler.sendEmptyMessageDelayed(2, pollIntervalMs);
			

		}
		
		// Outside auto mode the countdown happens here, once per screen, instead of through
		// message 2.
		if(!AppConfig.autoTestMode){
			VideoTestManager.getInstance().decrementRemaining();
		}
		
		if(AppConfig.cuccEdition){
		    shareButton.setVisibility(View.INVISIBLE); 
		}
	}

	/**
	 * Each call starts its own thread, which stores and uploads the given grade away from the
	 * calling thread.
	 */
	void sendGrade(POGrade grade) {
		Thread sendThread = new SendGradeThread(this, "sendThread", grade);
		sendThread.start();
	}

	/**
	 * Accepts digits only, such as "12". Fractions such as "2.5", empty or signed strings
	 * fail.
	 */
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^\\d+$");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * Walks the engine's states to the end and returns the final one, or null when there are none.
	 */
	private VideoTestState getLastState(VideoTestEngine engine) {
		VideoTestState retState = null;
		Iterator<VideoTestState> iterator = engine.getStateIterator();
		while (iterator.hasNext())
			retState = iterator.next();
		return retState;
	}

	/**
	 * Reads the case file path from preference CASE_NAME, defaulting to the sample file in the
	 * video URL directory. It decodes the path, parses the entries into video items and hands them
	 * to the manager.
	 */
	final void loadTestCases() {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(stateContext.getFragment().getActivity());
		final String casePath = prefs.getString("CASE_NAME", AppPaths.videoUrlDir
				+ "youku_sample.txt");
		final String decryptedCasePath = CaseFileDecoder
				.decode(casePath);
		final ArrayList<String> celllogDirs = CaseListParser
				.parseCaseList(decryptedCasePath);
		ArrayList<ProfileVideoInfo> videoArr = new ArrayList<ProfileVideoInfo>();

		// The entries are parsed once for this check and again for each copy; a null parse leaves
		// the manager's list unchanged.
		if (UrlListParser.parseVideoLines(celllogDirs) != null) {
			videoArr.addAll(UrlListParser.parseVideoLines(celllogDirs));

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);

			// The parsed list appears testCount times in total, so "3" gives three copies. A count
			// of 0 or 1 still gives one copy, because the loop starts at 1.
			int testCount = Integer
					.parseInt(sharedPrefs.getString(
							context.getString(R.string.video_test_count_pref_key), "1"));
			
			for (int i = 1; i < testCount; i++) {
				videoArr.addAll(UrlListParser.parseVideoLines(celllogDirs));
			}
			VideoTestManager.getInstance().setVideoItems(videoArr);
		}
	}
	
	/**
	 * Builds the video list from comma-separated test URLs. It does nothing when the result
	 * file is null, "v" or "s".
	 */
	final void loadCustomCases() {

		String resultFile = VideoTestManager.getInstance().getResultFile();
		
		if(resultFile == null){
			return;
		}
		
		if(resultFile.equals("v") || resultFile.equals("s")){
			return;
		}
		
		String userTags = VideoTestManager.getInstance().getTestUrl();

		String[] userTagArr = null;

		ArrayList<String> celllogDirs = new ArrayList<String>();

		// A null or empty URL string leaves the entry list empty, and that empty list is still
		// parsed.
		if (userTags != null && !userTags.equals("")) {
			userTagArr = userTags.split(",");
		}

		if (userTagArr != null && userTagArr.length > 0) {

			for (int i = 0; i < userTagArr.length; i++) {
				celllogDirs.add(userTagArr[i]);
			}
		}

		ArrayList<ProfileVideoInfo> videoArr = new ArrayList<ProfileVideoInfo>();

		if (UrlListParser.parseVideoLines(celllogDirs) != null) {
			videoArr.addAll(UrlListParser.parseVideoLines(celllogDirs));

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);

			int testCount = Integer
					.parseInt(sharedPrefs.getString(
							context.getString(R.string.video_test_count_pref_key), "1"));
			
			String signalLevel = VideoTestManager.getInstance().getSignalLevel();
			
			// A positive numeric signal level overrides the preference count, so "4" gives four
			// copies whatever the preference says.
			if(signalLevel != null && UrlListParser.isNumber(signalLevel) && Integer.parseInt(signalLevel) > 0){
				testCount = Integer.parseInt(signalLevel);
			}
			
			for (int i = 1; i < testCount; i++) {
				videoArr.addAll(UrlListParser.parseVideoLines(celllogDirs));
			}
			VideoTestManager.getInstance().setVideoItems(videoArr);
		}
		
		// Runs even when parsing returned null, after any new list has been set.
		VideoTestManager.getInstance().initTestManager(context);
	}

	/**
	 * UnicomLaunchListener launches the app only when this returns true.
	 */
	final boolean checkUnicomInstalled() {
		if (!InstallPromptUtils.isPackageInstalled(context, "com.sinovatech.unicom.ui")) {
			// ask on the main thread to install the app
			new Handler(Looper.getMainLooper()).post(new UnicomInstallRunnable(this));
			return false;
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public View createView(VideoTestEngine engine) {

		// The rating layout replaces the children of layoutFragment only when the previous state
		// is a ResultScreen or DownloadTestView. Any other previous state is just logged and the
		// current contents stay.
		LinearLayout allLayout = (LinearLayout) engine.getFragment().getView()
				.findViewById(R.id.layoutFragment);
		VideoTestState last = getLastState(engine);
		if ((last instanceof ResultScreen)
				|| last instanceof DownloadTestView) {
			final LayoutInflater inflater = (LayoutInflater) allLayout
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			final View ratingView = inflater.inflate(R.layout.rating, null);
			final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			allLayout.removeAllViews();
			allLayout.addView(ratingView, layoutParam);

			tryButton = (Button) allLayout.findViewById(R.id.a_try);
			tryButton.setVisibility(View.VISIBLE);
			
			VideoInfo videoInfo = infoProvider.getLatestVideoInfo();
			homeButton = (Button) allLayout.findViewById(R.id.back_to_start);
			homeButton.setBackgroundColor(context.getColor(R.color.douyincolor1));
			homeButton.setVisibility(View.VISIBLE);
			
			// When the latest website name matches the one checked, in any letter case, try gets
			// its own label and home is hidden.
			if(videoInfo != null && videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().toLowerCase().equals("douyin")){
				tryButton.setText(R.string.try_again_douyin);
				homeButton.setVisibility(View.GONE);
			}
			
			tryButton.setBackgroundColor(context.getColor(R.color.douyincolor1));
		
			backButton = (Button) allLayout.findViewById(R.id.a_back);
			
			// INVISIBLE keeps the button's space in the layout when Wi-Fi is not in use.
			if (VideoTestManager.getInstance().isUseWifi()) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.INVISIBLE);
			}
		} else {
			Log.i(TAG, "state transfer error, current state is " + RatingViewState.class.getSimpleName()
					+ ", but last state is " + last.getClass().getSimpleName());
		}

		RatingBar rb = ((RatingBar) allLayout
				.findViewById(R.id.pg_throw_speed_ratingbar));
		rb.setOnRatingChangeListener(new RatingChangeListener(this));

		// The share button is looked up in the activity, not in this layout.
		shareButton = (ImageButton) engine.getFragment().getActivity().findViewById(R.id.image_share);
		VideoInfo videoInfo = infoProvider.getLatestVideoInfo();
		if (videoInfo != null) {
			// Coordinates are copied only when non-empty; any other text goes to
			// Double.parseDouble.
			if (videoInfo.getLatBaidu() != null
					&& !videoInfo.getLatBaidu().equals("")) {
				poGrade.setLatBaidu(Double.parseDouble(videoInfo.getLatBaidu()));
			}
			if (videoInfo.getLonBaidu() != null
					&& !videoInfo.getLonBaidu().equals("")) {
				poGrade.setLonBaidu(Double.parseDouble(videoInfo.getLonBaidu()));
			}
		} else {
			// With no result to show, the rating view keeps its layout's texts and offers no share.
			return allLayout;
		}

		poGrade.setStartcreatetime_millions(videoInfo.getStartCreateTime());
		timeText = (TextView)allLayout.findViewById(R.id.testTime);
		vmosText = (TextView)allLayout.findViewById(R.id.vmos);
		expText = (TextView)allLayout.findViewById(R.id.expTxt);

		// formatTime uses the device's default time zone for the start time in milliseconds.
		timeText.setText("Test Time: "+formatTime(videoInfo.getStartCreateTime()));

		vmosText.setText(""+videoInfo.getVMOS());
		
		ImageButton douyinIcon1 = (ImageButton)allLayout.findViewById(R.id.douyinicon1);
		ImageButton douyinIcon2 = (ImageButton)allLayout.findViewById(R.id.douyinicon2);
		
		if(videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().toLowerCase().equals("douyin")){
			douyinIcon1.setVisibility(View.VISIBLE);
			douyinIcon2.setVisibility(View.VISIBLE);
		}
		
		int resolution;
		
		// Portrait video uses its width, for example 1080 wide by 1920 high gives 1080. Otherwise,
		// or when the width is 0, the height is used, so 1920 by 1080 also gives 1080.
		if(videoInfo.getHeight()> videoInfo.getWidth()
				&& videoInfo.getWidth() > 0) {
			resolution = videoInfo.getWidth();
		} else {
			resolution = videoInfo.getHeight();
		}

		// A VMOS of exactly 3 already gets the first message pair; lower scores get the three-part
		// message. Both include the resolution.
		if (videoInfo.getVMOS() >= 3) {
			expText.setText(context.getString(R.string.user_exp1) + resolution
					+ context.getString(R.string.user_exp2));
		} else{ 
			expText.setText(context.getString(R.string.user_exp3) + resolution
					+ context.getString(R.string.user_exp4) + context.getString(R.string.user_exp5));
		}
		
		
		// Share is wired only for a VMOS of at least 1; otherwise the button keeps the visibility
		// it already had.
		if (videoInfo != null && videoInfo.getVMOS() >= 1) {
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(new ShareClickListener(this, engine));
		}

		return allLayout;
	}

	/**
	 * Formats epoch milliseconds as year/month/day hour:minute in the default time zone; 0 gives
	 * "1970/01/01 00:00" when that zone is UTC.
	 */
	public String formatTime(long milli) {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm");
		Date date = new Date(milli);
		String formattedDate = formatter.format(date);
		return formattedDate;
	}
	
	@Override
	public void enter() {
	}

	@Override
	public void handleRequest(VideoTestEngine engine, UiEvent event) {
		Log.i(TAG, "RatingViewState handle, request Code = " + event.requestCode);
		
		// With no connection, both modes go to NetworkCheckState.
		if(!NetworkUtil.isNetworkConnected(context)) {
			engine.setCurrentState(new NetworkCheckState(engine));
			return;
		}

		if (AppConfig.autoTestMode) {
			VideoTestState nextState = null;
			// Auto mode continues with ResultScreen only under website 4 (Douyin) with both server
			// options off. Otherwise it goes to StartUiState.
			if (VideoTestManager.getInstance().hasRemainingTests()) {
				if (TestSettingPrefsActivity
						.getDouYinWebsite() == 4
						&& !TestSettingPrefsActivity
								.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
					nextState = new ResultScreen(engine);
				} else {
					nextState = new StartUiState(engine, true);
				}
			} else {
				// When the series is exhausted, the test status is reset to "5" before returning
				// to the start screen.
				VideoTestManager.getInstance().setTestStatus("5");
				nextState = new StartUiState(engine, false);
			}
			engine.setCurrentState(nextState);
		} else {
			StartUiState nextState = null;
			if (VideoTestManager.getInstance().hasRemainingTests()) {
				// The try and home listeners send "1080" as the data; null also falls back to
				// "1080".
				String resolution = (String) event.data;
				if(resolution == null){
					resolution = "1080";
				}

				nextState = new StartUiState(engine, true, resolution);
			} else {
				// With the series finished, the manager is reset before returning to the start
				// screen without continuing.
				VideoTestManager.getInstance().initTestManager(context);
				nextState = new StartUiState(engine, false);
			}

			engine.setCurrentState(nextState);
		}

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

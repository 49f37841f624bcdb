/*
 * The result screen of the video test state machine. Construction builds a ResultPresenter2,
 * renders the result layout into the fragment, sets the title by edition flags and registers
 * itself with the engine. It then sets up the back, try and share buttons from the presenter's
 * findings. Under featureT it hides the buttons and schedules message 2 on ResultViewStateHandler,
 * which either clicks back to run the next test or ends the series. Button clicks reach
 * handleRequest as UiEvents and become a new StartUiState.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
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
import com.taldevio.ui.event.UiEvent;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.entity.VideoInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mlab.android.speedvideo.pro.R;

public class ResultViewState implements VideoTestState {
	private static final String TAG = "com.ralverix.uistatesImpl.cd";

	private LinearLayout layout;
	Button backButton;
	Button tryButton;

	VideoTestEngine stateManager;
	/**
	 * Shared by all instances. The constructor may raise it from preferences or the remote
	 * interval, then resets it to 2000 right after scheduling so the next screen starts from the
	 * default.
	 */
	private static int delayMillis = 2000;
	private ImageButton shareButton;

	/**
	 * Created in the field initializer, so it exists before the constructor schedules message 2.
	 */
	private Handler handler = new ResultViewStateHandler(this);

	Context context;

	private ResultPresenter2 presenter;

	public ResultViewState(VideoTestEngine stateManager) {
		this.stateManager = stateManager;
		if (TestSettingPrefsActivity.getDouYinWebsite() == 4
				&& !TestSettingPrefsActivity.isOpenVideoServerEnabled()
				&& !TestSettingPrefsActivity.isLocalVideoServer()) {
			RelativeLayout main_menu_layout = (RelativeLayout) stateManager
					.getFragment().getActivity()
					.findViewById(R.id.main_menu_layout);
			main_menu_layout.setVisibility(View.VISIBLE);
		}
		// The presenter must exist before renderView, which asks it for the latest VideoInfo;
		// constructing it can already finish a packet capture.
		presenter = new ResultPresenter2(stateManager);
		context = stateManager.getFragment().getActivity();
		layout = (LinearLayout) renderView(stateManager);

		if ((AppConfig.featureT) && (!AppConfig.featureU)) {
			try {
				TextView title = (TextView) layout.findViewById(R.id.title);
				title.setText("SpeedVideo "
						+ context.getString(R.string.video_test_douyin));
			} catch (Exception e) {
			}
		} else if (AppConfig.featureU) {
			try {
				TextView title = (TextView) layout.findViewById(R.id.title);
				title.setText("SpeedVideo CUCC");
			} catch (Exception e) {
			}
		}
		// featureB, probeEdition and kqiMeterEdition are checked after the featureT and featureU
		// titles, so the last matching flag sets the text. Each title step swallows its
		// exceptions, so a failure there leaves the earlier text.
		if (AppConfig.featureB) {
			try {
				TextView title = (TextView) layout.findViewById(R.id.title);
				String operatorChinese = VideoTestManager.getInstance()
                        .getResultSummary();
				String proviceChinese = VideoTestManager.getInstance()
                        .getResultDetail();
				// The detail replaces the summary unless it is null, "中国" or "china" in any case.
				// The text before the first 市, then before the first 省, is shown, so "广东省深圳市"
				// yields "广东". Null or empty falls back to "Operator".
				if ((proviceChinese != null) && (!(proviceChinese.equals("中国")))
						&& (!(proviceChinese.toLowerCase().equals("china")))) {
					operatorChinese = proviceChinese;
				}
				if ((operatorChinese == null) || (operatorChinese.equals(""))) {
					title.setText("SpeedVideo " + "Operator");
				} else {
					String split[] = operatorChinese.split("市");
					String split2[] = split[0].split("省");
					title.setText("SpeedVideo " + split2[0]);
				}
			} catch (Exception e) {
			}

		}
		if (AppConfig.probeEdition) {
			try {
				TextView title = (TextView) layout.findViewById(R.id.title);
				title.setText("SpeedVideo for Probe");
			} catch (Exception e) {
			}
		}
		if (AppConfig.kqiMeterEdition) {
			try {
				TextView title = (TextView) layout.findViewById(R.id.title);
				title.setText("SpeedVideo for KQIMeter");
			} catch (Exception e) {
			}
		}
		// Registration comes after renderView so that getLastState there still sees the previous
		// state rather than this one.
		stateManager.addState(this);

		backButton.setOnClickListener(new BackClickListener(this, stateManager));
		updateTryButton();
		if (AppConfig.featureT) {
			backButton.setVisibility(View.INVISIBLE);
			tryButton.setVisibility(View.INVISIBLE);
			if (AppConfig.probeEdition) {

				// A preference of "5" gives 5000 ms; "2" or less, or non-digits, keeps 2000.
				String itvBetweenPlayStr = PreferenceManager
						.getDefaultSharedPreferences(context).getString(
								context.getString(R.string.video_test_interval_pref_key),
								"2");
				if (isNumeric(itvBetweenPlayStr)) {
					if (Integer.parseInt(itvBetweenPlayStr) > 2)
						delayMillis = Integer.parseInt(itvBetweenPlayStr) * 1000;
				}
			}
			if (((AppConfig.probeEdition) || (AppConfig.kqiMeterEdition))
					&& ((VideoTestManager.getInstance().getRemoteController()
							.equals("IBS")) || (VideoTestManager.getInstance()
							.getRemoteController().equals("PROBE")))) {
				// 时长是从Probe下发下来的。如果时长为空，或者非法的，就用界面里面的时长
				String videoDuration = VideoTestManager.getInstance()
						.getIntervalMs();
				// The remote interval is checked second, so a valid value overrides the
				// preference. "15000" is used, while "2000" or "30000" lie outside the open range
				// and are ignored.
				if ((isNumeric(videoDuration))
						&& (Integer.parseInt(videoDuration) > 2000)
						&& (Integer.parseInt(videoDuration) < 30000)) {
					delayMillis = Integer.parseInt(videoDuration);
				}
			}
			handler.sendEmptyMessageDelayed(2, delayMillis);
			delayMillis = 2000;
		}
		if (AppConfig.featureU) {
			// This hides the share button even when renderView showed it.
			shareButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Accepts digits only. A fraction, a sign or an empty string gives false, for example "2.5" or
	 * "-1" gives false.
	 */
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^\\d+$");
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			return true;
		}
		return false;

	}

	/**
	 * Walks the whole iterator and returns the last element, or null when the engine holds no
	 * states.
	 */
	private VideoTestState getLastState(VideoTestEngine stateManager) {
		VideoTestState lastState = null;
		Iterator<VideoTestState> iter = stateManager.getStateIterator();
		while (iter.hasNext()) {
			lastState = iter.next();
		}
		return lastState;
	}

	/**
	 * Maps the presenter's suggestion to the try button: "uq" is labelled 720P and "1440" 2K.
	 * Anything else hides the button with GONE.
	 */
	private void updateTryButton() {
		String resolution = presenter.getRecommendedResolution();
		if ((resolution != null) && (resolution.equals("uq"))) {
			tryButton.setText(context.getString(R.string.trytry) + " 720P");
			tryButton.setVisibility(View.VISIBLE);
			tryButton.setOnClickListener(new Try720ClickListener(this));
		} else if ((resolution != null) && (resolution.equals("1440"))) {
			tryButton.setText(context.getString(R.string.trytry) + " 2K");
			tryButton.setVisibility(View.VISIBLE);
			tryButton.setOnClickListener(new Try1440ClickListener(this));
		} else {
			tryButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the fragment's content with the result layout only when the previous state is a
	 * ResultScreen or DownloadTestView. backButton and tryButton are looked up only in that
	 * branch, and the constructor uses both right after.
	 */
	public View renderView(VideoTestEngine stateManager) {

		LinearLayout layoutFragment = (LinearLayout) stateManager.getFragment()
                .getView().findViewById(R.id.layoutFragment);
		VideoTestState lastState = getLastState(stateManager);
		if ((lastState instanceof ResultScreen)
				|| (lastState instanceof DownloadTestView)) {
			LayoutInflater inflater = (LayoutInflater) layoutFragment
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.a_videoplay_live, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutFragment.removeAllViews();
			layoutFragment.addView(view, param);
			backButton = (Button) layoutFragment.findViewById(R.id.a_back);
			backButton.setVisibility(View.VISIBLE);
			tryButton = (Button) layoutFragment.findViewById(R.id.a_try);
			tryButton.setVisibility(View.VISIBLE);
			LinearLayout ll = (LinearLayout) layoutFragment
					.findViewById(R.id.videoplay_part);
			ll.setVisibility(View.GONE);

		} else {
			Log.i(TAG, "state transfer error, current state is "
                    + ResultViewState.class.getSimpleName()
                    + ", but last state is "
                    + lastState.getClass().getSimpleName());
		}

		VideoInfo videoInfo = presenter.getLatestVMOS();
		shareButton = (ImageButton) stateManager.getFragment().getActivity()
				.findViewById(R.id.image_share);
		// The share button is shown only for a VMOS of at least 1.0; otherwise its visibility is
		// left unchanged.
		if (videoInfo != null && ((videoInfo).getVMOS() >= 1.0)) {
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(new ShareClickListener2(this,
					stateManager));
		}

		return layoutFragment;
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
	public void enter() {

	}

	@Override
	public void handleRequest(VideoTestEngine stateManager, UiEvent request) {
		Log.i(TAG, "ResultViewState handle, request Code = "
                + request.requestCode);
		// Without a network connection any request is redirected to NetworkCheckState before the
		// flag checks.
		if (!NetworkUtil.isNetworkConnected(context)) {
			stateManager.setCurrentState(new NetworkCheckState(stateManager));
			return;
		}

		// Under featureT the request data is ignored. Remaining tests continue, and otherwise the
		// test status is reset to "5" before stopping.
		if (AppConfig.featureT) {
			if (VideoTestManager.getInstance().hasRemainingTests()) {
				stateManager.setCurrentState(new StartUiState(stateManager,
						true));
			} else {
				VideoTestManager.getInstance().setTestStatus("5");
				stateManager.setCurrentState(new StartUiState(stateManager,
						false));
			}
			return;

		}

		// BackClickListener sends "1080" and the try listeners send "uq" or "1440"; a null data
		// value also falls back to "1080".
		String resolution = (String) request.data;
		if (resolution != null) {
			stateManager.setCurrentState(new StartUiState(stateManager, true,
					resolution));
		} else {
			stateManager
					.setCurrentState(new StartUiState(stateManager, true, "1080"));
		}
	}
}

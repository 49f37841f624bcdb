/*
 * Derives result-screen values from the VideoInfo held by ResultScreen states. Each lookup scans
 * the engine's whole state iterator and keeps the last ResultScreen whose request data is
 * non-null, so later states win. The constructor finishes any active packet capture, and
 * getLatestVMOS may pass the result to VideoTestManager. getRecommendedResolution combines
 * bandwidth, buffer count, website name, screen size and SDK level into "uq", "1440" or null for
 * the try button.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.DashTestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class ResultPresenter2 {
	private static final String TAG = "com.ralverix.uistatesImpl.cc";

	private Context context;
	private VideoTestEngine stateManager;

	public ResultPresenter2(VideoTestEngine stateManager) {

		this.context = stateManager.getFragment().getActivity();
		this.stateManager = stateManager;

		// Capture is finished here, in the constructor, when featureC is set, or when
		// packet-capture mode and probeEdition are both on. The capture name is the website name
		// followed by a yyyyMMdd_HHmmss stamp, or the stamp alone when no VideoInfo is found.
		if ((AppConfig.featureC)
				|| ((TestSettingPrefsActivity.isCaptureDataPacketMode()) && (AppConfig.probeEdition))) {
			String websiteName = "";
			VideoInfo vi = null;
			Iterator<VideoTestState> iter = stateManager.getStateIterator();
			while (iter.hasNext()) {
				VideoTestState state = iter.next();
				if ((state instanceof ResultScreen)
						&& (state.getRequestData() != null)) {
					vi = (VideoInfo) state.getRequestData();
				}
			}
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			if (vi != null) {
				websiteName = vi.getWebsiteName();
				VideoTestManager.getInstance().finishCapture(
						websiteName + sdf.format(dt));
			} else {
				VideoTestManager.getInstance().finishCapture(
						"" + sdf.format(dt));
			}
		}
	}

	/**
	 * Returns the network capability bandwidth of the latest ResultScreen VideoInfo, or 0 when
	 * none is found; getRecommendedResolution treats 0 as no usable speed.
	 */
	private int getNetworkBandwidth() {
		VideoInfo vi = null;
		Iterator<VideoTestState> iter = stateManager.getStateIterator();
		while (iter.hasNext()) {
			VideoTestState state = iter.next();
			if ((state instanceof ResultScreen)
					&& (state.getRequestData() != null)) {
				vi = (VideoInfo) state.getRequestData();
			}
		}

		if (vi != null) {
			return vi.getNetworkCapibilityBandwidth();
		} else {
			Log.e(TAG,
					"ResultViewPresenter - _getNetworkCapabilityBandwidth: VideoInfo is null");
			return 0;
		}
	}

	/**
	 * Returns the buffer count, or 0 without a VideoInfo, so a missing result never forces the 720
	 * suggestion.
	 */
	private int getBufferTimes() {
		VideoInfo vi = null;
		Iterator<VideoTestState> iter = stateManager.getStateIterator();
		while (iter.hasNext()) {
			VideoTestState state = iter.next();
			if ((state instanceof ResultScreen)
					&& (state.getRequestData() != null)) {
				vi = (VideoInfo) state.getRequestData();
			}
		}

		if (vi != null) {
			return vi.getCountBufferTimes();
		} else {
			Log.e(TAG,
					"ResultViewPresenter - getCountBufferTimes: VideoInfo is null");
			return 0;
		}
	}

	/**
	 * Returns the website name or null; callers check for null before calling contains or equals.
	 */
	private String getWebsiteName() {
		VideoInfo vi = null;
		Iterator<VideoTestState> iter = stateManager.getStateIterator();
		while (iter.hasNext()) {
			VideoTestState state = iter.next();
			if ((state instanceof ResultScreen)
					&& (state.getRequestData() != null)) {
				vi = (VideoInfo) state.getRequestData();
			}
		}

		if (vi != null) {
			return vi.getWebsiteName();
		} else {
			Log.e(TAG,
					"ResultViewPresenter - _getWebsiteName: VideoInfo is null");
			return null;
		}
	}

	public VideoInfo getLatestVMOS() {
		VideoInfo vi = null;
		Iterator<VideoTestState> iter = stateManager.getStateIterator();
		while (iter.hasNext()) {
			VideoTestState state = iter.next();
			if ((state instanceof ResultScreen)
					&& (state.getRequestData() != null)) {
				vi = (VideoInfo) state.getRequestData();
			}
		}
		if (vi != null) {
			// The VideoTestManager hand-off runs only when kqiMeterEdition or probeEdition is set and the
			// remote controller is "IBS" or "PROBE". When either feature flag is set, getRemoteController()
			// must not return null.
			if ((!(AppConfig.kqiMeterEdition) && (!(AppConfig.probeEdition)))
					|| ((!(VideoTestManager.getInstance().getRemoteController()
                            .equals("IBS"))) && (!(VideoTestManager.getInstance()
                            .getRemoteController().equals("PROBE"))))) {
			}
			else {
				VideoTestManager.getInstance().setVideoInfo(vi);
				VideoTestManager.getInstance().performAction(1);
			}
			// The manager receives vi as found, while the caller gets what
			// VideoDataForShow.transfer() produces from it.
			return new VideoDataForShow<VideoInfo>(vi).transfer();

		} else {
			Log.e(TAG,
					"ResultViewPresenter - getLatestvMOS: VideoInfo is null");
			return null;
		}
	}

	/**
	 * Without any VideoInfo the speed and buffer count are 0 and the name is null, so the result
	 * is null and no try button is offered.
	 */
	public String getRecommendedResolution() {

		String resolution = null;
		String websiteName = getWebsiteName();
		int speed = getNetworkBandwidth();
		int bufferTimes = getBufferTimes();
		Log.i(TAG, "getRecommandedResolution 速率:" + speed + " 卡顿次数"
				+ bufferTimes);
		// The thresholds are 5120 and 10240. Speed 3000 gives "uq", 7000 gives null, and 0 or a
		// negative value falls to the third branch and gives null. Speed 12000 gives "1440".
		if (speed < 5 * 1024 && speed > 0) {
			resolution = "uq";
		} else if (speed >= 5 * 1024 && speed < 10 * 1024) {
			resolution = null;
		} else if (speed < 10 * 1024) {
			resolution = null;
		} else {
			// 带宽充足，尝试1440P
			resolution = "1440";
		}
		// 播放仍然出现卡顿
		if (bufferTimes > 0) {
			resolution = "uq";
		}

		// The youku check uses contains, so any name with that substring drops a 1440 suggestion.
		if (resolution != null && resolution.contains("1440")
				&& websiteName != null && websiteName.contains("youku")) {
			Log.i(TAG,
					"getRecommandedResolution 速率很高，但是youku不能测试1440P的视频， speed:"
							+ speed);
			resolution = null;
		}

		if (resolution != null) {
			// Only youtube is gated by device. 720 needs a shortest screen side of at least 720
			// and SDK 19 or newer, and 1440 needs a side of at least 1440. For example, "1440" on
			// a 1080-wide screen becomes null. Other sites keep the suggestion.
			int screenRes = DashTestUtils.getScreenMinSide(context);
			int sdkVer = Build.VERSION.SDK_INT;
			if (resolution.equals("uq")) { // 720
				if (websiteName != null && websiteName.equals("youtube")) {
					if (screenRes < 720 || sdkVer < 19) {
						Log.i(TAG,
								"getRecommandedResolution android平台不支持720P youtube dash sdk:"
										+ sdkVer + " screedRes:" + screenRes);
						resolution = null;
					}
				}
			} else if (resolution.equals("1440")) {
				if (websiteName != null && websiteName.equals("youtube")) {
					// The model is read only for the log message.
					String model = CellInfoCollector.getInstance()
							.getDeviceInfo().getModel();
					if (screenRes < 1440 || sdkVer < 19) {
						Log.i(TAG,
								"getRecommandedResolution android平台不支持1440P youtube dash sdk:"
										+ sdkVer + " screenRes:" + screenRes
										+ " model: " + model);
						resolution = null;
					}
				}
			}
		}

		return resolution;
	}
}

package com.lorsavan.adapter.adb_socket;

import com.lorsavan.adapter.kqimeter.ProbeData;
import com.norvedor.entity.VideoInfo;

/**
 * The socket controller that VideoTestManager.performAction(0..6) drives: the probe data channel
 * (ModemSocketHandler) or the KQIMeter AIDL service (SpeedVideoAidlService), whichever registered
 * last through VideoTestManager.setSocketController.
 */
public interface SocketCallback {
	/** Action 2. */
	void onAttach();

	/** Action 4: a play, stall, end or timeout event. */
	void onStartTest(ProbeData probeData);

	/** Action 1: the finished test's result. */
	void onReportVideo(VideoInfo info);

	/** Action 3: the result screen is shown, before the next test. */
	void onDetach();

	/** Action 0: periodic, every second vMOS bar while the video plays. */
	void onRunVideoTest(VideoInfo info);

	/** Action 5: the first buffer is done. */
	void onVideoBegin(VideoInfo info);

	/** Action 6: the first PLAYING state. */
	void onVideoEnd(VideoInfo info);
}

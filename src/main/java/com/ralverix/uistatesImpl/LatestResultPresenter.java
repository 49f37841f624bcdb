/*
 * Pulls the VideoInfo from the last DownloadTestView among the engine's registered states and,
 * when capture is active, names the finished capture after it. The constructor finishes the
 * capture at once. getLatestVMOS repeats the scan and may hand the result to VideoTestManager
 * before returning it.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class LatestResultPresenter {
	private static final String TAG = "com.ralverix.uistatesImpl.cl";

	private Context context;
	private VideoTestEngine stateManager;

	public LatestResultPresenter(VideoTestEngine stateManager) {

		this.context = stateManager.getFragment().getActivity();
		this.stateManager = stateManager;

		if ((AppConfig.featureC)
				|| ((TestSettingPrefsActivity.isCaptureDataPacketMode()) && (AppConfig.probeEdition))) {
			String websiteName = "";
			VideoInfo vi = null;
			// Every DownloadTestView overwrites vi, even one whose request data is null, so only
			// the last such state in iterator order counts.
			Iterator<VideoTestState> iter = stateManager.getStateIterator();
			while (iter.hasNext()) {
				VideoTestState state = iter.next();
				if ((state instanceof DownloadTestView)) {
					vi = (VideoInfo) state.getRequestData();
				}

			}
			Date dt = new Date();
			// The capture name is the website name followed directly by the 15-character stamp, or
			// the stamp alone when no VideoInfo was found.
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

	public VideoInfo getLatestVMOS() {
		VideoInfo vi = null;
		Iterator<VideoTestState> iter = stateManager.getStateIterator();
		while (iter.hasNext()) {
			VideoTestState state = iter.next();
			if ((state instanceof DownloadTestView)) {
				vi = (VideoInfo) state.getRequestData();
			} else if ((state instanceof EmptyState)) {

			}

		}
		if (vi != null) {
			// The manager hand-off runs only with kqiMeterEdition or probeEdition set and the remote controller
			// "IBS" or "PROBE". In that case the name must be non-null.
			if ((!(AppConfig.kqiMeterEdition) && (!(AppConfig.probeEdition)))
					|| ((!(VideoTestManager.getInstance().getRemoteController()
							.equals("IBS"))) && (!(VideoTestManager.getInstance()
							.getRemoteController().equals("PROBE"))))) {
			}

			else {
				VideoTestManager.getInstance().setVideoInfo(vi);
				VideoTestManager.getInstance().performAction(1);
			}
			// Returns the found VideoInfo itself, whether or not the hand-off ran. A missing
			// result is logged and returned as null.
			return vi;

		} else {
			Log.e(TAG, "ResultViewPresenter - getLatestvMOS: VideoInfo is null");
			return null;
		}
	}

}

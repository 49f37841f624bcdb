/*
 * Finds the VideoInfo of the last measurement by scanning the engine's registered states for
 * ResultScreen request data. The constructor also ends packet capture when capture is on, naming
 * it after the website and a timestamp. getLatestVideoInfo returns the info passed through
 * VideoDataForShow.transfer. For some builds it first hands the info to VideoTestManager.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

//Looks up the VideoInfo of the current measurement
public class ResultPresenter {
    private Context context;
    private VideoTestEngine controller;

    private static final String TAG = ResultPresenter.class.getName();

    public ResultPresenter(VideoTestEngine controller) {

        context = controller.getFragment().getActivity();
        this.controller = controller;
        // Capture is finished when it is globally enabled or, in the probe edition, when the
        // capture-packet setting is on.
        if (AppConfig.captureEnabled || (TestSettingPrefsActivity.isCaptureDataPacketMode() && AppConfig.probeEdition)) {
            Iterator i = controller.getStateIterator();
            VideoInfo videoInfo1 = null;
            // Later matches overwrite earlier ones, so the last ResultScreen with non-null data in
            // iterator order wins.
            while (i.hasNext()) {
                VideoTestState state = (VideoTestState) i.next();
                if (state instanceof ResultScreen) {
                    if(state.getRequestData()!=null)
                        videoInfo1 = (VideoInfo) state.getRequestData();
                }
            }
            Date now = new Date();
            // The capture name is the website name followed by a yyyyMMdd_HHmmss stamp; without
            // any VideoInfo, the stamp alone is used.
            SimpleDateFormat f = new SimpleDateFormat ("yyyyMMdd_HHmmss");

            if (videoInfo1 != null) {
                VideoTestManager.getInstance().finishCapture(videoInfo1.getWebsiteName() + f.format(now));
            } else {
                VideoTestManager.getInstance().finishCapture("" + f.format(now));
            }
        }
    }

    //get the latest video info
    public VideoInfo getLatestVideoInfo() {

        // Same scan as in the constructor; when no ResultScreen carries data, the null is logged
        // and returned, so callers must handle null.
        Iterator i = controller.getStateIterator();
        VideoInfo videoInfo1 = null;
        while (i.hasNext()) {
            VideoTestState state = (VideoTestState) i.next();
            if (state instanceof ResultScreen) {
                if(state.getRequestData()!=null)
                    videoInfo1 = (VideoInfo) state.getRequestData();
            }
        }
        // For kqiMeter or probe builds with the IBS or PROBE controller, the result is handed to the
        // manager and action 1 runs before returning.
        if (videoInfo1 != null ) {
            if ((AppConfig.kqiMeterEdition || AppConfig.probeEdition) && (VideoTestManager.getInstance().getRemoteController().equals("IBS") ||
                    VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
                VideoTestManager.getInstance().setVideoInfo(videoInfo1);
                VideoTestManager.getInstance().performAction(1);
            }
            return new VideoDataForShow<VideoInfo>(videoInfo1).transfer();
        } else {
            Log.e(TAG, "ResultViewPresenter - getLatestvMOS: VideoInfo is null");
            return null;
        }
    }
}

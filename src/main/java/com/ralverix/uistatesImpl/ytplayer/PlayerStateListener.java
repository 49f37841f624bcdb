/*
 * Handles YouTube player state changes for the test. The first onLoaded marks the start of
 * measurement in the recorder, the progress listener and the VideoInfo. In auto or remote test
 * mode driven by "IBS" or "PROBE", it also starts a ProbeData record through VideoTestManager. The
 * same load timestamp becomes the PlaybackController's initial buffering start. onError and
 * onVideoEnded both end the test through uiCallback.onExternalStop; only a normal end records
 * completion first.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.util.Log;

import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.lorsavan.adapter.kqimeter.ProbeData;
import com.google.android.youtube.player.YouTubePlayer;
import com.norvedor.buffer.VideoParamRecorder;
import com.norvedor.qoe.cadence.PlaybackCallback;
import com.norvedor.entity.VideoInfo;

public class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener
{

    private static final String TAG = "com.ralverix.uistatesImpl.ytplayer.p";
    private Context context;
    private YouTubePlayer youTubePlayer;
    private VideoInfo videoInfo;
    private VideoParamRecorder statsRecorder;
    private PlayProgressListener settings ;
    private VideoInfoCallback callback ;
    private PlaybackController controller;
    /**
     * Makes the onLoaded setup run once, even if the player reports onLoaded again.
     */
    private boolean firstLoadPending = true;
    private PlaybackCallback uiCallback;

    /**
     * Created with the listener and filled only on the remote-test path in onLoaded.
     */
    ProbeData qualityRecord = new ProbeData();

    public PlayerStateListener(Context context, YouTubePlayer youTubePlayer, VideoInfo videoInfo,PlayProgressListener settings,VideoInfoCallback callback,
            VideoParamRecorder statsRecorder, PlaybackController controller, PlaybackCallback uiCallback)
    {
        this.context = context;
        this.youTubePlayer = youTubePlayer;
        this.videoInfo = videoInfo;
        this.settings = settings;
        this.callback = callback;
        this.statsRecorder = statsRecorder;
        this.controller = controller;
        this.uiCallback = uiCallback;
    }


    @Override
    public void onLoading()
    {
        Log.i(TAG, "YTPlayerStateChangeListener onLoading");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason)
    {
        Log.i(TAG, "YTPlayerStateChangeListener onError: " + errorReason);
        // With no uiCallback, the error is only logged and the test is not ended from here.
        if (uiCallback != null)
        {
            youTubePlayer = null;
            uiCallback.onExternalStop();
        }
    }

    @Override
    public void onLoaded(String videoId)
    {
        Log.i(TAG, "YTPlayerStateChangeListener onLoaded: " + videoId);
        // Read once up front, so the VideoInfo start time, the probe start time and the initial
        // buffering start all hold the same value.
        long timer = System.currentTimeMillis();
        if (firstLoadPending)
        {
            firstLoadPending = false;
            statsRecorder.recordOnCreate();
            // settings is null when no progress listener was set; progress stage 1 is then
            // skipped.
            if (settings != null)
            {
                settings.onPlayProgress(1, videoInfo);
            }

            statsRecorder.onPlayerInfo(701, 0);
            videoInfo.setStartCreateTime(timer);

            //设置qualityRecord
            if ((AppConfig.autoTestMode || AppConfig.remoteTestMode) && (VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE")))
            {
                // "PROBE" gets test type 4 and "IBS" gets 16; the outer condition lets no other
                // controller reach this point.
                if (VideoTestManager.getInstance().getRemoteController().equals("PROBE"))
                {
                    qualityRecord.setTestType(4);
                }
                else
                {
                    qualityRecord.setTestType(16);
                }
                // The start time is stored as the millisecond count in decimal text, with status
                // "0".
                qualityRecord.setStartTime(timer + "");
                qualityRecord.setStatus("0");
                VideoTestManager.getInstance().setQoeMeter(qualityRecord);
                VideoTestManager.getInstance().performAction(4);
            }
            controller.setInitialBufferStart(timer);
            Log.i(TAG, "初缓起点此处赋值：" + timer);
        }

    }

    @Override
    public void onAdStarted()
    {
        Log.i(TAG, "YTPlayerStateChangeListener onAdStarted");
    }

    @Override
    public void onVideoStarted()
    {
        Log.i(TAG, "YTPlayerStateChangeListener onVideoStarted");
    }

    @Override
    public void onVideoEnded()
    {
        Log.i(TAG, "YTPlayerStateChangeListener onVideoEnded");
        // Recorded before onExternalStop, so completion comes ahead of the destroy record that
        // endVideoPlay writes.
        statsRecorder.recordOnComplete();
        Log.i(TAG,"视频播放正常结束");
        if (uiCallback != null)
        {
            youTubePlayer = null;
            uiCallback.onExternalStop();
        }
    }


}

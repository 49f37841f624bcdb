/*
 * Feeds YouTube playback events into the shared VideoParamRecorder and keeps the VideoInfo's
 * height and bitrate in step with the player. The first onPlaying records the prepared event and
 * takes an initial quality reading. It then starts a Timer whose QualityTimerTask polls every 100
 * ms for resolution changes. The playing flag, toggled by onBuffering, gates that polling, and
 * lastHeight holds the last height seen. onStopped hands off to the PlaybackController that is
 * shared with PlayerStateListener.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.util.Log;

import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.VideoInfoCallback;
import com.google.android.youtube.player.YouTubePlayer;
import com.norvedor.buffer.PlayerEvent;
import com.norvedor.buffer.VideoParamRecorder;
import com.norvedor.qoe.report.SegmentInfo;
import com.norvedor.entity.VideoInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackListener implements YouTubePlayer.PlaybackEventListener
{
    private static final String TAG = "com.ralverix.uistatesImpl.ytplayer.n";
    private Context context;
    YouTubePlayer youTubePlayer;
    VideoInfo videoInfo;
    private PlayProgressListener settings ;
    private VideoInfoCallback callback ;
    VideoParamRecorder statsRecorder;
    private PlaybackController controller;
    /**
     * Guards the one-time setup in onPlaying, so later onPlaying calls after a pause or buffering
     * neither record prepared again nor start a second timer.
     */
    private boolean firstPlayPending = true;
    /**
     * Package-visible, together with qualityTask, playing, lastHeight and the recorder, so
     * QualityTimerTask can read them and cancel itself and the timer.
     */
    Timer qualityTimer;

    TimerTask qualityTask;
    boolean playing = false;
    int lastHeight = 0;

    public PlaybackListener(Context context, YouTubePlayer youTubePlayer, VideoInfo videoInfo,PlayProgressListener settings,VideoInfoCallback callback,
            VideoParamRecorder statsRecorder, PlaybackController controller)
    {
        this.context = context;
        this.youTubePlayer = youTubePlayer;
        this.videoInfo = videoInfo;
        this.settings = settings;
        this.callback = callback;
        this.statsRecorder = statsRecorder;
        this.controller = controller;
    }

    /**
     * Takes the first recorded segment whose resolution equals the player's current one and copies
     * its bitrate into videoInfo. Its content length and duration go into the play URL as clen and
     * dur, e.g. clen=5000&dur=12.5. With no matching segment, bitrate is 0 and the URL carries
     * clen=0&dur=0.0.
     */
    private void updateQualityInfo(){
        // 及时通过VideoParamRecorder更新此时YouTubePlayer的Quality信息
        int resolution = YtResolutionHelper.getResolution(youTubePlayer);

        List<SegmentInfo> list = statsRecorder.videoLinkRecorder.getSegments();
        double bitrate = 0.00f;
        double duration=0.0;
        int contentLength=0;
        for (int i = 0; i < list.size(); i++)
        {
            SegmentInfo segment = list.get(i);
            if (segment.getResolution() == resolution)
            {
                bitrate = segment.getBitrate();
                duration = segment.getDuration();
                contentLength = segment.getContentLength();
                break;
            }
        }
        videoInfo.setBitrate(bitrate);
        videoInfo.setHeight(resolution);
        String urlValue = "http://www.youtube.com?clen=" + contentLength + "&dur=" + duration;
        statsRecorder.setPlayUrl(urlValue);
    }

    private void afterPlayStarted() {
    }

    @Override
    public void onPlaying()
    {
        Log.i(TAG, "YTPlaybackEventListener on Playing");
        if (firstPlayPending)
        {
            firstPlayPending = false;
            statsRecorder.onPlayerInfo(702, 0);
            statsRecorder.recordOnPrepared(new PlayerEvent(videoInfo));
            statsRecorder.videoLinkRecorder.onPlayerStateChange("1", YtResolutionHelper.getResolutionLabel(youTubePlayer), System.currentTimeMillis());
            updateQualityInfo();
            // Seeds lastHeight so the poller reports only changes after this first reading.
            lastHeight = YtResolutionHelper.getResolution(youTubePlayer);
            playing = true;
            qualityTimer = new Timer("YTPlaybackEventListener quality detect timer"); //poll for quality changes
            qualityTask = new QualityTimerTask(this);
            // First run after 100 ms, then every 100 ms, on the timer's own thread rather than the
            // caller's.
            qualityTimer.schedule(qualityTask, 100, 100);
        }
        afterPlayStarted();
    }

    @Override
    public void onSeekTo(int millis) {
    }

    @Override
    public void onBuffering(boolean isBuffering)
    {
        Log.i(TAG, "YTPlaybackEventListener onBuffering: " + isBuffering);
        // Buffering start records level 0 and state "3"; buffering end records 100 and state "1",
        // the same state onPlaying sends.
        if(isBuffering)
        {
            statsRecorder.recordBuffer(new PlayerEvent(), 0);
            statsRecorder.videoLinkRecorder.onPlayerStateChange("3", YtResolutionHelper.getResolutionLabel(youTubePlayer), System.currentTimeMillis());
        }
        else
        {
            statsRecorder.recordBuffer(new PlayerEvent(), 100);
            statsRecorder.videoLinkRecorder.onPlayerStateChange("1", YtResolutionHelper.getResolutionLabel(youTubePlayer), System.currentTimeMillis());
        }
        // Pauses the quality poller while buffering, so no resolution change is reported
        // mid-stall.
        playing = !isBuffering;
    }



    @Override
    public void onPaused()
    {
        Log.i(TAG, "YTPlaybackEventListener onPaused");
    }

    @Override
    public void onStopped()
    {
        Log.i(TAG, "YTPlaybackEventListener onStopped");
        controller.onPlaybackStopped();
    }

}

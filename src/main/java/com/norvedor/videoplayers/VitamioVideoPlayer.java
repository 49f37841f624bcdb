/*
 * Plays test videos in a Vitamio VideoView inside a host FrameLayout and feeds buffering, info,
 * prepare and completion events into a VideoParamRecorder that fills a VideoInfo. setCallback and
 * setStatusListener must come before attachView, because initPlayer calls the callback and hands
 * the listener to the recorder. playCount is shared state: gestures, completions, stops and
 * PlayTimeoutTask all change or compare it, and several recorder calls run only while it is 0. In
 * short-video mode (getDouYinWebsite() == 4 with neither video server option enabled), completion
 * moves on to the next list item until the configured test count is reached.
 */
package com.norvedor.videoplayers;

import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralverix.ProgressListener;
import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.PlayerInterface;
import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.adapter.kqimeter.ProbeData;
import com.norvedor.qoe.cadence.PlaybackCallback;
import com.norvedor.buffer.PlayerEvent;
import com.norvedor.buffer.VideoInfoFiller;
import com.norvedor.buffer.VideoParamRecorder;
import com.norvedor.traffic.TrafficCounter;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.log.FileLogger;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

import mlab.android.speedvideo.pro.R;

public class VitamioVideoPlayer implements ProgressListener, PlayerInterface, PlaybackCallback, OnBufferingUpdateListener, OnCompletionListener, OnInfoListener, OnPreparedListener {
    static final String TAG = "com.norvedor.videoplayers.b";
    private View rootView;
    /**
     * This is the result handed back through onVideoInfo when play ends; PlayStartCallback also
     * writes its start time here.
     */
    VideoInfo videoInfo = new VideoInfo();
    VideoParamRecorder playReporter;
    private VideoInfoCallback playerCallback;
    private ProfileVideoInfo videoItem;
    PlayProgressListener statusListener;
    private VideoView videoView;
    private View loadingView;
    private Context context;
    private boolean ended = false;
    /**
     * PlayStartCallback fills this and passes it to VideoTestManager when a probe controller is
     * active.
     */
    ProbeData probeInfo = new ProbeData();
    /**
     * Zero-based index of the current play. A change in it is how PlayTimeoutTask tells that a
     * newer play has started.
     */
    int playCount = 0;
    /**
     * Set by restartVideoView and cleared on the next buffering end, so onInfo knows a restarted
     * play is still loading.
     */
    private boolean restarting = false;

    public VitamioVideoPlayer() {
    }

    @Override
    public boolean isEnded() {
        return this.ended;
    }

    @Override
    public void setCallback(VideoInfoCallback callback) {
        this.playerCallback = callback;
    }

    @Override
    public void setStatusListener(PlayProgressListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void attachView(View rootView, ProfileVideoInfo item) {
        this.rootView = rootView;
        this.videoItem = item;
        this.context = rootView.getContext();
        // Registers this player so that gesture events from VideoTestManager reach onProgress.
        VideoTestManager.getInstance().setProgressListener(this);

        // The layout must be inflated first, because initPlayer looks up the surface and loading
        // views inside rootView.
        this.inflateVideoLayout();
        this.initPlayer();
    }

    // Ends the test if the given play is still current after 30 seconds.
    private void scheduleTimeout(final int playId) {
        PlayTimeoutThread playTimeoutThread = new PlayTimeoutThread(this, playId);
        playTimeoutThread.start();
    }

    private void initPlayer() {
        // Reports the 1-based play number; with playCount 0 this reports 1.
        playerCallback.onResult(playCount + 1);
        String videopath = this.videoItem.getRealUrl();
        VideoInfoFiller ivtor = new VideoInfoFiller(context);
        ivtor.setVideoInfo(this.videoInfo);
        ivtor.fillFrom(this.videoItem);

        videoInfo.setOriginalUrl(videoItem.getOriginalUrl());
        videoInfo.setVideoEncoding("H.264");
        this.playReporter = new VideoParamRecorder(this.context);
        // The recorder takes statusListener as it is now, so a listener set after attachView does
        // not reach it.
        this.playReporter.setEventListener(this.statusListener);
        this.playReporter.setVideoInfo(this.videoInfo);
        Vitamio.isInitialized(this.context);
        this.videoView = (VideoView) this.rootView.findViewById(mlab.android.speedvideo.pro.R.id.surface_view);
        this.loadingView = this.rootView.findViewById(mlab.android.speedvideo.pro.R.id.video_loading);
        boolean needExoSwitch = AppConfig.featureT;
        // Only an "http:" prefix goes through setVideoURI; any other string, including an https
        // URL, is passed as a path.
        if (videopath.startsWith("http:")) {
            this.videoView.setVideoURI(Uri.parse(videopath));
        } else {
            this.videoView.setVideoPath(videopath);
        }

        this.videoView.setMediaController(new MediaController(this.context));
        this.videoView.requestFocus();
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnInfoListener(this);
        this.videoView.setOnBufferingUpdateListener(this);
        this.videoView.setOnPreparedListener(this);
        // PlayStartCallback guards itself, so its start-time and probe work run at most once per
        // player.
        this.videoView.setDebugBeforeVitamioOpenFile(new PlayStartCallback(this));
    }

    private void inflateVideoLayout() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View child = inflater.inflate(mlab.android.speedvideo.pro.R.layout.videoview, null);
        // -1 is MATCH_PARENT, so the video layout fills the host; the host must be a FrameLayout
        // for the casts below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        ((FrameLayout) this.rootView).removeAllViews();
        ((FrameLayout) this.rootView).addView(child, params);
    }

    final void endVideoPlay() {
        Log.i(TAG, "VitamioVideoPlayer - endVideoPlay");
        // The destroy event is recorded and ended is set before the view is stopped and the result
        // is delivered.
        this.playReporter.recordOnDestroy();
        this.videoInfo.setUlSpeedForTotalProcessFromCreate(this.playCount);
        this.ended = true;
        if (this.videoView != null) {
            this.videoView.stopPlayback();
            // Nulling videoView makes the null checks in the pause, resume and restart paths skip
            // the released view.
            this.videoView = null;
        }

        this.playerCallback.onVideoInfo(this.videoInfo);
    }

    private void restartVideoView() {
        Log.i(TAG, "restartVideoView DouYinPlayCount: " + (this.playCount + 1));
        // The timeout carries the current playCount; if no other play starts within 30 seconds,
        // the test ends.
        scheduleTimeout(this.playCount);
        playerCallback.onResult(playCount + 1);
        if (this.videoView != null) {
            this.videoView.stopPlayback();
        }

        this.restarting = true;
        String url = videoItem.getRealUrl();
        // In short-video mode the URL comes from the manager's list, indexed by playCount.
        if (TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
            ArrayList<ProfileVideoInfo> douyinPlayList = VideoTestManager.getInstance().getVideoItems();
            if (douyinPlayList != null && douyinPlayList.size() > 0) {
                String realUrl = null;
                // If the item is missing or its URL lacks "http", the profile item's own URL is
                // kept.
                if (VideoTestManager.getInstance().popVideoAt(playCount) != null) {
                    realUrl = VideoTestManager.getInstance().popVideoAt(playCount).getRealUrl();
                }

                if (realUrl != null && realUrl.contains("http")) {
                    url = realUrl;
                }

                // Refresh the list when it is older than 30 minutes or nearly used up.
                if (System.currentTimeMillis() - douyinPlayList.get(0).getTimestamp() > 1800000L || douyinPlayList.size() < 5) {
                    VideoTestManager.getInstance().refreshVideoList();
                }
            }
        }

        if (url.startsWith("http:")) {
            if (this.videoView != null) {
                this.videoView.setVideoURI(Uri.parse(url));
            }
        } else if (this.videoView != null) {
            this.videoView.setVideoPath(url);
        }

        if (this.videoView != null) {
            this.videoView.setMediaController(new MediaController(this.context));
        }

        if (this.videoView != null) {
            this.videoView.requestFocus();
        }

        if (this.videoView != null) {
            this.videoView.setOnCompletionListener(this);
        }

        if (this.videoView != null) {
            this.videoView.setOnInfoListener(this);
        }

        if (this.videoView != null) {
            this.videoView.setOnBufferingUpdateListener(this);
        }

        // Flags the recorder that a restarted play is loading; onInfo clears the flag on buffering
        // end (702).
        this.playReporter.setPlaybackFlag(true);
    }

    private void pausePlayback() {
        if (this.videoView != null) {
            this.videoView.pause();
        }

    }

    private void resumePlayback() {
        if (this.videoView != null) {
            this.videoView.start();
        }

    }

    private boolean isVideoPlaying() {
        return this.videoView != null && this.videoView.isPlaying();
    }

    @Override
    public void onExternalStop() {
        // In short-video mode the interrupted play is counted before ending, matching what
        // PlayTimeoutTask does on a timeout.
        if (TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
            ++this.playCount;
        }

        this.endVideoPlay();
    }

    @Override
    public void onProgress(int eventId) {
        // Gestures are ignored unless the video is currently playing.
        if (this.isVideoPlaying()) {
            switch (eventId) {
                // Event 1 steps back one play. At playCount 0 the decrement is undone and a toast
                // says this is the first test.
                case 1:
                    Log.i(TAG, "onFling-down");
                    --this.playCount;
                    if (this.playCount >= 0) {
                        this.restartVideoView();
                    } else {
                        ++this.playCount;
                        Toast.makeText(this.context, this.context.getString(R.string.firstTest), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    ++this.playCount;
                    Log.i(TAG, "onFling-up");
                    ArrayList<ProfileVideoInfo> videoItems = VideoTestManager.getInstance().getVideoItems();
                    // Example: with 5 items and 10 test times, moving from play 3 to 4 gives 4 >=
                    // 4, so the step is undone and the last-test toast shows. A null list also
                    // blocks the step.
                    if (videoItems == null || this.playCount >= videoItems.size() - 1 || this.playCount >= Integer.parseInt(TestSettingPrefsActivity.getVideoTestTimes())) {
                        --this.playCount;
                        Toast.makeText(this.context, this.context.getString(R.string.lastTest), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    this.restartVideoView();
                    break;
            }
        }

    }

    private boolean buffering = false;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Every update is recorded; the pause and resume below run only until the recorder reports
        // that it is ready.
        this.playReporter.recordBuffer(new PlayerEvent(mp, true), percent);
        if (!this.playReporter.isReady()) {
            // An empty buffer pauses playback and shows the loading view.
            if (percent <= 0) {
                FileLogger.getInstance().log(TAG, "Playing State: buffer is 0%, stop playing and start buffer");
                if (this.isVideoPlaying()) {
                    this.pausePlayback();
                }

                this.buffering = true;
                this.loadingView.setVisibility(View.VISIBLE);
            }

            // Playback resumes once a buffering pause sees 63 to 93 percent. The buffering flag
            // keeps this from firing unless an earlier 0 percent update stopped playback.
            if (percent >= 63 && percent < 94 && this.buffering) {
                FileLogger.getInstance().log(TAG, "Playing State: buffer is larger than 62.5%, start playing i = " + percent);
                if (!this.isVideoPlaying()) {
                    this.resumePlayback();
                }

                this.buffering = false;
                this.loadingView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The finished play is counted first. For example, with test times 3, finishing play 0
        // gives 1 < 3 and the next video starts, while finishing play 2 gives 3 and the test ends.
        ++this.playCount;
        if (TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
            if (this.playCount < Integer.parseInt(TestSettingPrefsActivity.getVideoTestTimes())) {
                // On this path the recorder is released before the restart, and recordOnComplete
                // is skipped.
                this.playReporter.releaseRecorder();
                this.restartVideoView();
                return;
            }
        }

        this.playReporter.recordOnComplete();
        this.endVideoPlay();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        FileLogger.getInstance().log(TAG, "MEDIA_INFO: " + what + " " + extra + ", currentTraffic: " + TrafficStats.getUidRxBytes(TrafficCounter.getAppUid(videoInfo.getWebsiteName())));
        // Only the first play forwards raw info codes to the recorder; restarted plays only toggle
        // the playback flag.
        if (playCount == 0) {
            playReporter.onPlayerInfo(what, extra);
        } else if (restarting) {
            // 701: buffering start, 702: buffering end
            if (what == 701) {
                playReporter.setPlaybackFlag(true);
            } else if (what == 702) {
                playReporter.setPlaybackFlag(false);
                restarting = false;
            }
        }

        switch(what) {
            case 701:
                FileLogger.getInstance().log(TAG, "MEDIA_INFO_BUFFERING_START, buffersize: " + mp.getBufferProgress() + "%");
                break;
            case 702:
                FileLogger.getInstance().log(TAG, "MEDIA_INFO_BUFFERING_END, buffersize: " + mp.getBufferProgress() + "% " + mp.getMetadata() + ", currentTraffic: " + TrafficStats.getUidRxBytes(TrafficCounter.getAppUid(this.videoInfo.getWebsiteName())));
                // Buffering end also resumes a paused video and hides the loading view, covering a
                // pause that onBufferingUpdate left in place.
                if (!this.isVideoPlaying()) {
                    this.resumePlayback();
                }

                this.loadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning true reports the info event as handled.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only the first play's prepare event is recorded.
        if (this.playCount == 0) {
            this.playReporter.recordOnPrepared(new PlayerEvent(mp));
        }

    }
}

/*
 * Runs one YouTube video test inside the host Activity. attachView builds the VideoParamRecorder,
 * puts a YouTubePlayerFragment into the container and starts its initialization.
 * PlayerInitListener then calls initVideoPlayer, which wires the state, playback and fullscreen
 * listeners around one shared VideoInfo, recorder and PlaybackController. Errors, a normal end and
 * external requests all reach endVideoPlay through onExternalStop and the handler. endVideoPlay
 * records the destroy, sets ended and hands the VideoInfo to the callback, posting the player
 * release one second later.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.PlayerInterface;
import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.chiba.TestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.norvedor.buffer.VideoParamRecorder;
import com.norvedor.qoe.cadence.PlaybackCallback;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.DashTestUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;

import mlab.android.speedvideo.pro.R;

public class YouTubePlayerState implements PlayerInterface,PlaybackCallback
{
    static final String TAG = "com.ralverix.uistatesImpl.ytplayer.b";
    private View videoContainer;
    /**
     * Package-visible so the listeners can show toasts and dialogs with it; attachView takes it
     * from the container view, not from activity.
     */
    Context context;

    private YouTubePlayerFragment playerFragment;

    private VideoParamRecorder statsRecorder;

    private ProfileVideoInfo videoItem;

    private PlayProgressListener settings ;
    private VideoInfoCallback callback ;
    private VideoInfo videoInfo = new VideoInfo();
    /**
     * Set by endVideoPlay; FullscreenListener reads it to skip the exit-fullscreen hint, and
     * isEnded reports it.
     */
    boolean ended = false;
    private PlaybackController controller;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this object, and endVideoPlay runs on that thread.
     */
    private Handler handler = new TestInterruptHandler(this);
    private Activity activity;


    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 190 dp at density 1.5 gives 285.5,
     * so 285; at density 2 it gives 380.5, so 380.
     */
    public static int dpToPx(Context context,  float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     *  内嵌的YouTubePlayer
     */
    YouTubePlayer youTubePlayer;

    /**
     * Called from PlayerInitListener for a fresh player and relies on attachView having already
     * set statsRecorder, videoItem and context.
     */
    void initVideoPlayer(YouTubePlayer player)
    {
        //初始化videoRecorder
        statsRecorder.setVideoInfo(videoInfo);
        videoInfo.setOriginalUrl(videoItem.getOriginalUrl());
        videoInfo.setIsStimulationMode(1);
        videoInfo.setUse8RTTInYouTubeOTTMode(TestSettingPrefsActivity.getYtUse8rttMode());
        videoInfo.setIsUseOTTBufferInYouTubeOTTMode(TestSettingPrefsActivity.isYtUseOttBuffer()?1:0);
        videoInfo.setUEResolution(DashTestUtils.getScreenMinSide(context));
        // A new controller for each player, passed to both listeners, so the initial buffering
        // start set on load is visible to playback handling.
        controller = new PlaybackController(videoInfo);
        player.setPlayerStateChangeListener(new PlayerStateListener(context, player, videoInfo, settings, callback, statsRecorder, controller, this));
        player.setPlaybackEventListener(new PlaybackListener(context, player, videoInfo, settings, callback, statsRecorder, controller));
        player.setFullscreenControlFlags(8);
        player.setFullscreen(true);
        player.setOnFullscreenListener(new FullscreenListener(this));
        // The video id is the rest of the original URL from this fixed offset on, and the URL must
        // be at least that long or substring throws. The same id is used to load recorded segments
        // and to load the video.
        String id = videoItem.getOriginalUrl().substring(
                "http://www.youtube.com/watch?v=".length()+1);
        statsRecorder.videoLinkRecorder.loadSegments(id);
        player.loadVideo(id);
        Log.i(TAG, "initVideoPlayer loadVideo start: videoID: " + id);
        // Replaces the quality set in attachView with "default"; the bitrate it estimates is
        // replaced by PlaybackListener when playback first starts.
        fillVideoInfo();
    }

    /**
     * Entering fullscreen hides the surrounding panels of the host screen and stretches the video
     * container to fill its parent. Leaving it shows the panels again and puts the container back
     * at 190 dp high, with 5 dp side margins, below the result layout.
     */
    void setFullscreen(boolean fullscreen)
    {
        try
        {
            if (fullscreen)
            {
                activity.findViewById(R.id.main_table_layout).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.main_menu_layout).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
                activity.findViewById(R.id.vmosBarChart).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.a_back).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.a_try).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.main_video_play_parent).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.viewBottomBackground).setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                ((FrameLayout) activity.findViewById(R.id.videoContrainerLayout)).setLayoutParams(params);
            }
            else
            {
                activity.findViewById(R.id.main_table_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.main_menu_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.main_title_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.vmosBarChart).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.main_video_play_parent).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.viewBottomBackground).setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(context,190));
                params.setMargins(dpToPx(context,5), 0, dpToPx(context,5), 0);
                params.addRule(RelativeLayout.BELOW, R.id.resultLayout);
                ((FrameLayout) activity.findViewById(R.id.videoContrainerLayout)).setLayoutParams(params);
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a view id missing from the activity's layout, is only printed,
            // and the remaining layout steps are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Needs activity from setActivity. The fragment is added under the youtube_fragment id, and
     * the inflated view then replaces whatever the container held. Since commit is asynchronous,
     * the fragment is attached after the view is already in the container.
     */
    private void addPlayerFragment()
    {
        try
        {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View localView = mInflater.inflate(R.layout.video_youtube_player_view, null);
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            playerFragment = new YouTubePlayerFragment();
            fragmentTransaction.add(R.id.youtube_fragment, playerFragment, "youtube_fragment");
            fragmentTransaction.commit();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            ((FrameLayout) videoContainer).removeAllViews();
            ((FrameLayout) videoContainer).addView(localView, params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onExternalStop()
    {
        Log.i(TAG, "测试中断");
        // Sending message 1 instead of calling endVideoPlay directly moves the stop onto the
        // handler's thread, whichever thread the listener called from.
        handler.sendEmptyMessage(1);
    }

    /**
     * 结束测试并回传视频信息
     */
    final void endVideoPlay()
    {
        Log.i(TAG, "YTAPPVideoPlayer - endVideoPlay");
        // Leaving fullscreen and pausing share one try, so a failing player still lets the rest of
        // the teardown run.
        if (youTubePlayer != null)
        {
            try
            {
                youTubePlayer.setFullscreen(false);
                youTubePlayer.pause();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // Only the release is postponed, by 1000 ms on the same handler; the steps below run right
        // away.
        handler.postDelayed(new DelayedReleaseRunnable(this), 1000);
        // Set before the callback, so isEnded already returns true when the VideoInfo is
        // delivered.
        ended = true;
        statsRecorder.recordOnDestroy();
        // callback comes from setCallback and must be set by the time any stop path reaches this
        // point.
        callback.onVideoInfo(videoInfo);
    }

    /**
     *  释放YouTube播放器并移除其Fragment
     */
    final void releasePlayer()
    {
        // Does nothing unless the fragment exists and initialization produced a player. Release
        // errors are printed, and the fragment is removed anyway.
        if ((playerFragment != null) && (youTubePlayer != null))
        {
            try
            {
                youTubePlayer.release();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().remove(playerFragment).commit();
            Log.i(TAG, "YouTube Player Release Success, Thread id-" + Thread.currentThread().getId());
        }
    }

    private void fillVideoInfo()
    {
        videoInfo.setWebsiteName("youtube");
        videoInfo.setQuality("default");
        // getSize is parsed as a long, so a non-numeric value throws here. Bitrate is size times 8
        // over duration, or 0 when duration is not positive: size 1000000 with duration 100 gives
        // 80000.
        final long fileSize = Long.parseLong(videoItem.getSize());
        double bitrate = (videoItem.getDuration() > 0) ? (fileSize * 8) / videoItem.getDuration()
                : 0;
        videoInfo.setVideoSize(0);
        videoInfo.setDuration(videoItem.getDuration());
        videoInfo.setBitrate(bitrate);
        videoInfo.setTestType("APP DASH(Adaptive)");
        // Encoding and container follow the device decoder check: VP9 in webm when available,
        // otherwise H.264 in mp4.
        if (YtResolutionHelper.hasVp9Decoder())
        {
            videoInfo.setVideoEncoding("VP9");
            videoInfo.setVideoFormat("webm");
        }
        else
        {
            videoInfo.setVideoEncoding("H.264");
            videoInfo.setVideoFormat("mp4");
        }
    }


    public void setActivity(Activity activity){
        this.activity=activity;
    }


    @Override
    public void attachView(View videoContainer, ProfileVideoInfo videoItem){
        this.videoContainer=videoContainer;
        this.videoItem=videoItem;
        context=videoContainer.getContext();
        if (videoItem != null)
        {
            videoInfo.setQuality(videoItem.getQuality());
        }
        statsRecorder = new VideoParamRecorder(context);
        // settings is handed to the recorder here, so setStatusListener has to be called before
        // attachView for the recorder to receive it.
        statsRecorder.setEventListener(settings);
        statsRecorder.setVideoInfo(videoInfo);
        if (TestSettingPrefsActivity.isVideoPresentationMode())
            TestManager.getInstance().init(context);

        addPlayerFragment();
        // initialize returns at once; the result arrives later in PlayerInitListener, which calls
        // initVideoPlayer or endVideoPlay.
        playerFragment.initialize("YOUR_YOUTUBE_API_KEY", new PlayerInitListener(this));

    }

    @Override
    public void setStatusListener(PlayProgressListener settings) {
        this.settings = settings;
    }

    @Override
    public void setCallback(VideoInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }


}

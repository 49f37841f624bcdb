/*
 * Reacts to each playback state the player reports. The cadence controller sees the state first.
 * The matching case then logs timestamped lines into the presenter's result list, starts or stops
 * the measuring helpers, notifies the presenter's listener, and in probe or KQI-meter editions
 * pushes QoE events and the initial peek speed through VideoTestManager. The codes follow the log
 * lines: 1 init start, 2 init buffer, 3 playing, 4 stalling, 5 prepared, 6 end, 7 buffer zone
 * filled, 8 user-defined zone filled. Except for one early return in state 8, the VMOS calculator
 * receives every state last.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.network.SpeedCalculator;
import com.ralverix.externInterfaces.network.TelephonyInfoTracker;
import com.ralverix.externInterfaces.network.VmosCalculator;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.ytplayer.YouTubePlayerState;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.qoe.cadence.PlayCadenceController;
import com.norvedor.entity.VideoInfo;
import com.norvedor.videoplayers.VitamioVideoPlayer;
import com.norvedor.videoplayers.YouTubeVideoPlayer;
import com.norvedor.videoplayers.YouTubeVideoPlayer2;

import mlab.android.speedvideo.pro.R;

class PlayProgressCallback implements PlayProgressListener {

    final PlayCadenceController cadenceController;
    final TelephonyInfoTracker telephonyTracker;
    final SpeedCalculator speedCalculator;
    final VmosCalculator vmosCalculator;
    final VideoTestPresenter presenter;

    /**
     * Set at the first playing state, so the traffic recorder start and the video info hand-off
     * run once per instance, even when playback resumes after stalls.
     */
    private boolean playStarted;
    /**
     * Guards the initial peek report, so that only one peek is sent per instance: whichever of
     * state 7 or 8 qualifies first sends it.
     */
    private boolean peekDone;
    private boolean initialized;

    PlayProgressCallback(VideoTestPresenter p, PlayCadenceController hab, SpeedCalculator spc, TelephonyInfoTracker tit, VmosCalculator vmo) {
        presenter = p;
        cadenceController = hab;
        speedCalculator = spc;
        telephonyTracker = tit;
        vmosCalculator = vmo;
        peekDone = false;
        playStarted = false;
        initialized = false;
    }

    @Override
    public void onPlayProgress(int state, VideoInfo inf) {
        // Runs before the switch, so the cadence controller also sees codes that have no case.
        cadenceController.setState(state);
        // Picks the shorter side when the video is portrait. 1080x1920 (width x height) gives 1080
        // and 1920x1080 gives 1080. Width 0 with height 720 gives 720. The value is only used in
        // the state 5 log line.
        final int resolutionNumber = (inf.getHeight() > inf.getWidth()) && (inf.getWidth() > 0) ? inf.getWidth() : inf.getHeight();
        // Exact, case-sensitive match, unlike the lower-cased Douyin test in the result handlers.
        if ((inf.getWebsiteName() != null) && (inf.getWebsiteName().equals("youku") || inf.getWebsiteName().equals("migu"))) {
            inf.setMPDDownloadLatency(presenter.getMpdLatency());
        }
        // The case code may replace vi with the object addPingInfo returns, while inf stays the
        // raw object that state 5 passes on.
        VideoInfo vi = inf;
        switch (state) {
            case 1:
                Log.i(VideoTestPresenter.TAG, "OnVideoPlayProgress STATE_CODE_INIT_START");
                // From here on, the listener and the VMOS calculator get the object addPingInfo
                // returned.
                vi = presenter.addPingInfo(vi);
                // These players start speed sampling at init start. The two YouTube player classes
                // start it at init buffer instead.
                if ((presenter.player instanceof VitamioVideoPlayer)||(presenter.player instanceof YouTubePlayerState)) speedCalculator.start();
                if (presenter.listener != null) {
                    // The presenter's listener (the playback screen) gets the status code, skipped once
                    // the player has ended. The calculator given to the constructor still gets the
                    // event after the switch.
                    if (!presenter.player.isEnded()) presenter.listener.onVideoInfoChanged(1, vi);
                }

                break;
            case 2:
                System.currentTimeMillis();
                // Each result-list entry is a formatted time line followed by a "--" label line.
                presenter.resultList.add(presenter.dateFormat.format(vi.getStartCreateTime()) + "\n");
                presenter.resultList.add("--" + presenter.context.getString(R.string.start_buffer) + "\n");

                Log.i(VideoTestPresenter.TAG, "OnVideoPlayProgress STATE_CODE_INIT_BUFFER");
                if ((presenter.player instanceof YouTubeVideoPlayer)||(presenter.player instanceof YouTubeVideoPlayer2)) speedCalculator.start();
                if (presenter.listener != null) {
                    if (!presenter.player.isEnded()) presenter.listener.onVideoInfoChanged(2, vi);
                }
                break;
            case 3:
                presenter.resultList.add(presenter.dateFormat.format(vi.getStartPlayTime()) + "\n");
                presenter.resultList.add("--" + presenter.context.getString(R.string.start_play) + "\n");

                Log.i(VideoTestPresenter.TAG, "OnVideoPlayProgress STATE_CODE_PLAYING");
                if (!playStarted) {
                    playStarted = true;
                    presenter.trafficRecorder.start(vi.getWebsiteName());
                    VideoTestManager.getInstance().setVideoInfo(vi);
                    // In the probe edition with the PROBE controller, action 6 is requested only
                    // at the first playing state.
                    if ((AppConfig.probeEdition) && VideoTestManager.getInstance().getRemoteController().equals("PROBE"))
                        VideoTestManager.getInstance().performAction(6);
                }
                // Pushes a QoE event when the controller is IBS or PROBE: model type 4 for PROBE
                // and 16 for IBS. The event type is "1" here with the start-play time, "2" on
                // stall and "3" at the end, those two with the current time.
                if ((AppConfig.kqiMeterEdition || AppConfig.probeEdition) && (VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
                    if (VideoTestManager.getInstance().getRemoteController().equals("PROBE")) presenter.probeData.setModelType(4);
                    else presenter.probeData.setModelType(16);
                    presenter.probeData.setEventTime("" + vi.getStartPlayTime());
                    presenter.probeData.setEventType("1");
                    VideoTestManager.getInstance().setQoeMeter(presenter.probeData);
                    VideoTestManager.getInstance().performAction(4);
                }
                if (presenter.listener != null) {
                    if (!presenter.player.isEnded()) presenter.listener.onVideoInfoChanged(3, vi);
                }
                // Started at every playing state, including after each stall. It is stopped only
                // at the end state.
                telephonyTracker.start();
                break;
            case 4:
                presenter.resultList.add(presenter.dateFormat.format(System.currentTimeMillis()) + "\n");
                presenter.resultList.add("--" + presenter.context.getString(R.string.start_stuck) + "\n");
                Log.i(VideoTestPresenter.TAG, "OnVideoPlayProgress STATE_CODE_STALLING");
                if (presenter.listener != null) {
                    if (!presenter.player.isEnded()) presenter.listener.onVideoInfoChanged(4, vi);
                }
                // Same push as in the playing state, with event type "2".
                if ((AppConfig.kqiMeterEdition || AppConfig.probeEdition) && (VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
                    if (VideoTestManager.getInstance().getRemoteController().equals("PROBE")) presenter.probeData.setModelType(4);
                    else presenter.probeData.setModelType(16);
                    presenter.probeData.setEventTime("" + System.currentTimeMillis());
                    presenter.probeData.setEventType("2");
                    VideoTestManager.getInstance().setQoeMeter(presenter.probeData);
                    VideoTestManager.getInstance().performAction(4);
                }
                break;
            case 6:
                presenter.resultList.add(presenter.dateFormat.format(System.currentTimeMillis()) + "\n");
                presenter.resultList.add("--" + presenter.context.getString(R.string.finish_play) + "\n");
                Log.i(VideoTestPresenter.TAG, "OnVideoPlayProgress STATE_CODE_END");
                // The recorder is stopped before its log is read and handed to VideoTestManager
                // through setDeviceId.
                presenter.trafficRecorder.stop();
                VideoTestManager.getInstance().setDeviceId(presenter.trafficRecorder.getLog()
                );
                // Ends speed sampling and telephony tracking before the listener gets the final
                // result.
                speedCalculator.finish();
                telephonyTracker.stop();
                // The end event goes to the listener as status code 5 with the result, even after the
                // player has ended. The call after the switch passes the raw code 6.
                if (presenter.listener != null) presenter.listener.onVideoInfoChanged(5, vi);
                // Same push with event type "3".
                if ((AppConfig.kqiMeterEdition || AppConfig.probeEdition) && (VideoTestManager.getInstance().getRemoteController().equals("IBS")||VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
                    if (VideoTestManager.getInstance().getRemoteController().equals("PROBE")) presenter.probeData.setModelType(4);
                    else presenter.probeData.setModelType(16);

                    presenter.probeData.setEventTime("" + System.currentTimeMillis());
                    presenter.probeData.setEventType("3");
                    VideoTestManager.getInstance().setQoeMeter(presenter.probeData);
                    VideoTestManager.getInstance().performAction(4);
                }

                // Restore the saved music volume unless one of these settings applies
                if (!((AppConfig.featureB && ((VideoTestManager.getInstance().getResultTitle() != null)&&VideoTestManager.getInstance().getResultTitle().contains("山东")))||(TestSettingPrefsActivity.getDouYinWebsite()==4&&!TestSettingPrefsActivity.isOpenVideoServerEnabled())&&!TestSettingPrefsActivity.isLocalVideoServer())){
                    // The AudioManager is reached through the presenter engine's fragment
                    // activity. The volume saved in the presenter is written back with
                    // FLAG_PLAY_SOUND.
                    AudioManager audioManager = (AudioManager)presenter.engine.getFragment().getActivity().getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,presenter.savedVolume,AudioManager.FLAG_PLAY_SOUND);
                }
                break;
            case 8:
                Log.i(VideoTestPresenter.TAG, "OnVideoPlayProgress STATE_CODE_INIT_BUFFER_ZONE_FILLED_USER_DEFINED");
                presenter.resultList.add(presenter.dateFormat.format(vi.getBufferEndTimeUserDefined()) + "\n");
                presenter.resultList.add("--" + presenter.context.getString(R.string.buffer_finish) + "(User Defined)\n");
                // State 8 sends the peek only in the probe edition with the PROBE controller, when
                // no peek was sent yet and InitialBufferController says the initial buffer
                // applies.
                if ((AppConfig.probeEdition) && VideoTestManager.getInstance().getRemoteController().equals("PROBE") && ((!peekDone)&&(InitialBufferController.shouldUseInitialBuffer(vi)))) {
                    // Migu with the user-defined buffer leaves the method here, which also skips
                    // the VMOS call at the end. Its peek is sent from state 7 instead.
                    if ((vi.getWebsiteName() != null)&&(vi.getWebsiteName().contains("migu"))&&TestSettingPrefsActivity.isMiguUserDefinedBuffer()) return;
                    peekDone = true;
                    vi = presenter.addPingInfo(vi);
                    // The user-defined peek speed is truncated to int before it is stored.
                    vi.setInitPeekDLSpeedUserDefined((int) (speedCalculator.getInitPeekSpeedUserDefined(vi)));
                    Log.i(VideoTestPresenter.TAG, "(int)periodSpeedCalculator.getInitPeekDLSpeedUserDefined(videoInfo)" + (int) (speedCalculator.getInitPeekSpeedUserDefined(vi))
                            + " startcreatetime: " + vi.getStartCreateTime()
                            + " createtoplaytime: " + vi.getCreate_to_play_time()
                            + " createtoplaytimeuserdefined: " + vi.getCreate_to_play_timeUserDefined()
                            + " debug logs: " + speedCalculator.getSampleLog());
                    VideoTestManager.getInstance().setVideoInfo(vi);
                    VideoTestManager.getInstance().performAction(5);
                }
                break;
            case 7:
                presenter.resultList.add(presenter.dateFormat.format(vi.getBufferEndTime()) + "\n");
                presenter.resultList.add("--" + presenter.context.getString(R.string.buffer_finish) + "(4s)\n");

                Log.i(VideoTestPresenter.TAG, "OnVideoPlayProgress STATE_CODE_INIT_BUFFER_ZONE_FILLED");
                if (presenter.listener != null) {
                    if (!presenter.player.isEnded()) presenter.listener.onVideoInfoChanged(7, vi);
                }

                // This condition is the complement of the one in state 8 for the same inputs, so
                // the two states do not both qualify. It covers videos without the initial buffer,
                // and Migu with the user-defined buffer.
                if ((AppConfig.probeEdition) && VideoTestManager.getInstance().getRemoteController().equals("PROBE") && ((!peekDone) && ((!InitialBufferController.shouldUseInitialBuffer(vi))||((vi.getWebsiteName() != null) && (vi.getWebsiteName().contains("migu")) && TestSettingPrefsActivity.isMiguUserDefinedBuffer())))) {
                    peekDone = true;
                    vi = presenter.addPingInfo(vi);
                    // Both the end speed and the user-defined peek speed are filled here before
                    // the hand-off.
                    vi.setInitPeekDLSpeed(speedCalculator.getInitEndSpeed(vi));
                    vi.setInitPeekDLSpeedUserDefined((int) (speedCalculator.getInitPeekSpeedUserDefined(vi)));
                    VideoTestManager.getInstance().setVideoInfo(vi);
                    VideoTestManager.getInstance().performAction(5);
                }
                break;

            case 5:
                Log.i(VideoTestPresenter.TAG, "OnVideoPlayProgress STATE_CODE_PREPARED basic vidoinfo obtained, bitrate:" + inf.getBitrate() + " resolution:" + resolutionNumber);
                if (presenter.listener != null) {
                    // The listener gets the raw info. No state before this replaces it.
                    if (!presenter.player.isEnded()) presenter.listener.onVideoReady(inf);
                }
                break;
        }

        vmosCalculator.onPeriodEvent(state, vi);
    }
}

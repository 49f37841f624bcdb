/*
 * Tracks the stall timeline of one video playback and writes the results into a VideoInfo:
 * MediaPlayer onInfo codes drive the initial buffering phase, and once that phase is over,
 * onBufferingUpdate percentages drive single rebuffers. Each rebuffer interval is timed in
 * wall-clock milliseconds, passed to RebufferRecorder, added to the total buffer time and compared
 * with the longest so far. Progress goes to a PlayProgressListener as codes 2, 3 and 4. In PROBE
 * mode, two countdown timers read the package-visible isBuffering, reported and eventRecord fields
 * to report a long stall. The expected order is setStatsRecorder and setListener, then onPrepare,
 * the buffering callbacks, and finally onPlaybackEnd.
 */
package com.norvedor.buffer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.ytplayer.YtResolutionHelper;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.adapter.kqimeter.ProbeData;
import com.norvedor.log.FileLogger;
import com.norvedor.entity.VideoInfo;
import com.norvedor.buffer.initial.BufferSizer;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.qoe.report.QoeEventLog;
import com.norvedor.traffic.RebufferRecorder;
import com.norvedor.traffic.TrafficCalcs;
import com.norvedor.traffic.TrafficCounter;
import com.norvedor.ui.dashtest.BitrateEstimator;

/**
 * 管理播放过程中的缓冲（rebuffer）和播放相关事件的记录。
 * 负责在播放器初始化、开始播放、缓冲更新、播放结束等不同阶段调用并记录各类播放概要/性能点（
 * 例如初始缓冲开始/结束、单次缓冲开始/结束、播放结束等），
 * 并将相应的信息回调到 PlayProgressListener 或由 VideoTestManager 上报。
 *
 * 主要职责：
 * - 记录初始缓冲时延、单次缓冲次数/累计缓冲时长与比例
 * - 在探测模式（PROBE）下通过定时器向 VideoTestManager 上报持续的缓冲
 * - 在获取到 YouTube 首个视频分段 URL 或 Open 服务视频码率时更新 initial buffer size
 * - 维护 BufferSizer（初始缓冲大小管理）和 TrafficCalcs（基础流量统计）
 */
public class PlaybackBufferMonitor {
    private static final String TAG = "com.norvedor.b.d.a";
    private CountDownTimer bufferCheckTimer;
    private PlayProgressListener listener;
    private CountDownTimer stallCheckTimer;
    /**
     * Event payload that the stall timers fill and hand to VideoTestManager.
     */
    ProbeData eventRecord;
    /**
     * Set by whichever stall timer reports first; both timers return early once it is true, so no
     * further stall report is sent after it.
     */
    boolean reported;
    TrafficCalcs playStats;
    private final VideoInfo videoInfo;
    final BufferSizer bufferSizer;
    private Context context;

    //初次缓冲或者单次网络卡顿发生的时间
    private long bufferStartTime;
    private long bufferEndTime;
    /**
     * Wall-clock start of the currently open rebuffer; the end, pause and playback-end handlers
     * subtract it from the end time to get that rebuffer's length.
     */
    private long singleBufferStartTime;

    /**
     * Starts at -1, which no buffering percentage equals, so the first onBufferingUpdate call is
     * always processed.
     */
    private int lastBufferPercent;
    /**
     * True from a detected rebuffer start until its end or pause; the stall timers read it to
     * decide whether to report.
     */
    boolean isBuffering;
    /**
     * Starts true, so onInfo codes count as initial buffering until onInitialBufferingEnd clears
     * it; while it is true, onBufferingUpdate never opens or closes a rebuffer.
     */
    private boolean initialBuffering;
    /**
     * Longest single rebuffer seen so far in milliseconds; it is copied into videoInfo only at
     * rebuffer end and at playback end.
     */
    private long maxSingleBufferTime;

    private QoeEventLog statsRecorder;
    private RebufferRecorder rebufferTracker;

    public PlaybackBufferMonitor(Context context, VideoInfo videoInfo) {
        this.lastBufferPercent = -1;
        this.isBuffering = false;
        this.initialBuffering = true;
        this.maxSingleBufferTime = 0;
        this.eventRecord = new ProbeData();
        this.reported = false;
        this.playStats = new TrafficCalcs();
        this.bufferSizer=new InitialBufferController();
        this.videoInfo = videoInfo;
        this.context=context;
        bufferSizer.setVideoInfo(videoInfo);
        // The app uid is resolved once, here, from videoInfo's website name.
        this.rebufferTracker=new RebufferRecorder(TrafficCounter.getAppUid(videoInfo.getWebsiteName()));
    }

    /**
     * 启动用于检测卡顿报告的定时器（调用方仅在 AppConfig.stallTimersEnabled 为真且当前网络为 PROBE 时调用）。
     * 启动两个一次性的 CountDownTimer：
     *   - bufferCheckTimer：8 秒后触发一次，若仍在缓冲且尚未上报则上报；
     *   - stallCheckTimer：在 (15000 - totalBufferTimeMs) 毫秒后触发一次相同的检测。
     * - 在重复调用时会先取消已存在的定时器以避免叠加。
     */
    private void startBufferTimers() {
        //8 秒后若仍处于缓冲状态则上报
        if (this.bufferCheckTimer != null) {
            // Cancelling the earlier timer before replacing it keeps a second rebuffer from
            // leaving two countdowns pending.
            this.bufferCheckTimer.cancel();
        }
        this.bufferCheckTimer = new BufferReportTimer(this,8000L, 8000L).start();
        if (this.stallCheckTimer != null) {
            this.stallCheckTimer.cancel();
        }
        // Both the delay and the interval are 15000 ms minus the buffer time already recorded, so
        // the remaining budget shrinks as stalls accumulate; with 5000 ms recorded so far, this
        // timer fires 10000 ms after the rebuffer started.
        this.stallCheckTimer = new StallReportTimer(this,15000L - this.videoInfo.getTotalBufferTime(), 15000L - this.videoInfo.getTotalBufferTime()).start();
    }

    /**
     * 初始缓冲开始回调。
     * - 标记进入初始缓冲阶段（initialBuffering = true），
     * - 记录缓冲开始时间（bufferStartTime 和 videoInfo.startBufferTime），
     * - 若注册了监听器则回调状态 2。
     */
    private void onInitialBufferingStart() {
        this.initialBuffering = true;
        this.bufferStartTime = System.currentTimeMillis();
        this.videoInfo.setStartBufferTime(System.currentTimeMillis());
        if (this.listener != null) {
            // Code 2 tells the listener that initial buffering has started.
            this.listener.onPlayProgress(2, this.videoInfo);
        }
        Log.i(TAG, "set first buffer start time here up:");
    }

    /**
     * 初始缓冲结束回调。
     * - 标记初始缓冲结束（initialBuffering = false），
     * - 通知基础流量统计并记录首次缓冲结束，
     * - 记录播放开始时间并计算从创建到播放耗时（写入 videoInfo），
     * - 当服务器为 YouTube 且启用 OTT 时，通过 YtResolutionHelper 填充一些字段并通知 bufferSizer 到达初始缓冲阈值，
     * - 标记 videoInfo 为已播放并回调状态 3。
     * 注意：这是播放刚开始缓冲完成的关键方法，会影响初始缓冲大小与首次播放时延的统计。
     */
    private void onInitialBufferingEnd() {
        this.initialBuffering = false;
        this.playStats.onFirstBufferEnd();
        // statsRecorder is called without a null check, so setStatsRecorder must already have been
        // called when initial buffering ends.
        this.statsRecorder.logFirstBufferEnd();
        long now=System.currentTimeMillis();
        this.videoInfo.setStartPlayTime(now);
        // Create-to-play time is narrowed to int milliseconds; for example, created at 1000 and
        // playing at 3500 gives 2500.
        int diff = (int) (now - videoInfo.getStartCreateTime());
        this.videoInfo.setOLDcreate_to_play_time(diff);
        // This path runs only for the exact lowercase name youtube with both the preference and
        // the AppConfig switch on; fillTimingFields runs before the threshold call, which reads
        // videoInfo's OTT create-to-play time.
        if(this.videoInfo.getWebsiteName() != null
                && this.videoInfo.getWebsiteName().equals("youtube")
                && TestSettingPrefsActivity.isYtUseOttBuffer()
                && AppConfig.youtubeOttTimingEnabled){
            YtResolutionHelper.fillTimingFields(this.videoInfo);
            this.bufferSizer.onReachOTTBufferThreshold(this.videoInfo.getCreate_to_play_timeOTT());
        }
        this.videoInfo.setPlayed(true);
        if (this.listener != null) {
            // Code 3 marks playback as running; onSingleBufferEnd sends the same code after each
            // rebuffer.
            this.listener.onPlayProgress(3, this.videoInfo);
        }
    }

    /**
     * 单次缓冲开始回调。
     * - 标记正在缓冲（isBuffering = true），
     * - 增加缓冲次数统计（videoInfo.addBufferTimesByOne），
     * - 记录事件到 statsRecorder（logRebufferStart），
     * - 在配置开启且网络处于 PROBE 时，启动卡顿上报定时器，
     * - 如果监听器存在则回调状态 4，
     * - 记录日志并设置 singleBufferStartTime 与 rebufferTracker.startRebuffer。
     */
    public void onSingleBufferStart() {
        this.isBuffering = true;
        this.videoInfo.addBufferTimesByOne();
        this.statsRecorder.logRebufferStart();
        // The stall timers run only when the AppConfig switch is on and VideoTestManager's remote
        // controller string equals PROBE.
        if (AppConfig.stallTimersEnabled && VideoTestManager.getInstance().getRemoteController().equals("PROBE")) {
            startBufferTimers();
        }
        if (this.listener != null) {
            this.listener.onPlayProgress(4, this.videoInfo);
        }
        FileLogger.getInstance()
                .log(TAG, "单次缓冲开始: set count_buffer_times ++ total_buffer_times:"
                        + this.videoInfo.getCountBufferTimes() + "\n" + this.videoInfo.printBufferState());
        this.singleBufferStartTime = System.currentTimeMillis();
        // The rebuffer start time is captured only after the listener and logger calls, and
        // onSingleBufferEnd measures the rebuffer from this value.
        rebufferTracker.startRebuffer(singleBufferStartTime);
    }

    /**
     * 基于MediaPlayer的onInfo回调记录初始缓冲状态。
     * @param what 记录onInfo的what参数，用于判定缓冲开始/停止
     * @param extra 记录onInfo的extra参数（本方法目前未使用）
     */
    void onPlayerInfo(final int what, final int extra) {
        // Only the two MediaPlayer buffering codes are handled, and only during initial buffering;
        // once onInitialBufferingEnd clears the flag, later 701 and 702 codes are ignored and
        // rebuffers are detected from buffering percentages instead.
        switch (what) {
            case 701: {// MediaPlayer.MEDIA_INFO_BUFFERING_START
                if (this.initialBuffering) {
                    FileLogger.getInstance().log(TAG,"初始缓冲开始");
                    this.onInitialBufferingStart();
                }
                break;
            }
            case 702: {// MediaPlayer.MEDIA_INFO_BUFFERING_END
                if (this.initialBuffering) {
                    FileLogger.getInstance().log(TAG,"初始缓冲结束");
                    this.onInitialBufferingEnd();
                }
                break;
            }
        }
    }

    /**
     * onPrepare passes the listener stored here on to bufferSizer, so it must be set before that
     * call for bufferSizer to receive it.
     */
    public void setListener(PlayProgressListener listener){
        this.listener=listener;
    }

    /**
     * Must be set before onPrepare and before any buffering callback, since each of them calls the
     * recorder without a null check.
     */
    public void setStatsRecorder(QoeEventLog log){
        statsRecorder=log;
    }

    /**
     * 基于MediaPlayer的onBufferingUpdate回调记录缓冲状态。
     * @param buffPercent 回调返回的缓冲百分比
     */
    void onBufferingUpdate(PlayerEvent playerEvent, int buffPercent) {
        // A repeated percentage returns early, so only changes are acted on.
        if (buffPercent == this.lastBufferPercent) {
            this.lastBufferPercent = buffPercent;
            return;
        }
        Log.i(TAG, "recordOnBufferingUpdate: " + buffPercent + "% by mediaPlayer:" + playerEvent.getPlayerName());
        this.lastBufferPercent = buffPercent;
        // A drop to 0 percent after initial buffering opens a rebuffer, and reaching 62 percent or
        // more closes it; the sequence 40, 0, 30, 62 starts a rebuffer at 0 and ends it at 62,
        // while 30 changes nothing.
        if (!this.initialBuffering && buffPercent == 0 && !this.isBuffering) {
            this.onSingleBufferStart();
        }
        if (this.isBuffering && buffPercent >= 62 && !this.initialBuffering) {
            this.onSingleBufferEnd();
        }
    }


    /**
     * Estimates the bitrate from the first YouTube segment URL and, when it is positive, feeds it
     * to both the standard and the user-defined buffer size thresholds; a zero or negative
     * estimate leaves the thresholds unchanged.
     */
    public void onYoutubeFirstSegmentUrl(String videoSegmentUrl) {
        Log.i(TAG, "debug - 此处获取到了YouTube的第一个符合条件的URL，准备启动缓冲量设定: " + videoSegmentUrl);
        int estimatedBitrate = BitrateEstimator.estimateBitrate(videoSegmentUrl);
        if (estimatedBitrate > 0) {
            Log.i(TAG, "debug - recordOnYoutubeFirstVideoSegmentUrl， YouTube initial buffersize set ");
            bufferSizer.updateBufferSizeThreshold(estimatedBitrate);
            bufferSizer.updateBufferSizeThresholdUserDefined(estimatedBitrate);
        } else {
            Log.e(TAG, "debug - recordOnYoutubeFirstVideoSegmentUrl video segment url is not correct, cannot set buffersize, url: " + videoSegmentUrl);
        }
    }

    /**
     * Changes which callback handles buffering: while true, onPlayerInfo handles it; while false,
     * onBufferingUpdate does.
     */
    public void setInitialBuffering(boolean initialBuffering) {
        this.initialBuffering = initialBuffering;
    }

    /**
     * 单次缓冲（rebuffer）结束回调。
     * - 标记 isBuffering = false，记录缓冲结束时间并计算本次缓冲时长，
     * - 通过 videoInfo.addTotalBufferTime 累加总缓冲时间，若本次缓冲超过之前记录的最大单次缓冲则更新 videoInfo，
     * - 记录事件到 statsRecorder（logRebufferEnd），
     * - 如果监听器存在则回调状态 3，
     * - 记录详细日志以便分析单次缓冲时长及当前 videoInfo 缓冲状态。
     */
    public void onSingleBufferEnd() {
        this.isBuffering = false;
        this.bufferEndTime = System.currentTimeMillis();
        rebufferTracker.stopRebuffer(bufferEndTime);
        // For example, a rebuffer opened at 10000 and closed at 12500 adds 2500 to the total
        // buffer time, and it becomes the new maximum if it beats the previous longest.
        long ourSingleBufferTime = this.bufferEndTime - this.singleBufferStartTime;
        this.videoInfo.addTotalBufferTime(ourSingleBufferTime);
        if (ourSingleBufferTime > this.maxSingleBufferTime) {
            this.maxSingleBufferTime = ourSingleBufferTime;
            this.videoInfo.setMax_single_buffer_time(this.maxSingleBufferTime);
        }
        this.statsRecorder.logRebufferEnd();
        if (this.listener != null) {
            // Code 3 again, telling the listener that playback has resumed.
            this.listener.onPlayProgress(3, this.videoInfo);
        }
        FileLogger.getInstance()
                .log(TAG, "单次缓冲结束: single_buffer_time is recorded here: " + ourSingleBufferTime+"\n"+this.videoInfo.printBufferState());
    }

    /**
     * 播放结束时的清理与统计。
     * - 停止基础流量统计，记录播放器销毁事件，
     * - 若仍处于缓冲状态，计算本次缓冲时长并调用 videoInfo.addTotalBufferTime 累加，并更新 maxSingleBufferTime，
     * - 将缓冲播放率、最大单次缓冲、重缓冲日志写入 videoInfo，
     * - 停止 bufferSizer。
     */
    public void onPlaybackEnd() {
        this.playStats.stop();
        this.statsRecorder.logPlayerDestroy();

        // A rebuffer still open at the end is closed here so that its time counts toward the
        // totals before the play rate is computed.
        if (this.isBuffering) {
            this.bufferEndTime = System.currentTimeMillis();
            long ourSingleBufferTime = this.bufferEndTime - this.singleBufferStartTime;
            rebufferTracker.stopRebuffer(bufferEndTime);
            this.videoInfo.addTotalBufferTime(ourSingleBufferTime);
            if (ourSingleBufferTime > this.maxSingleBufferTime) {
                this.maxSingleBufferTime = ourSingleBufferTime;
            }
        }
        this.videoInfo.setBuffer_play_rate();
        // The maximum is written here in every case, because pauseBuffering updates only this
        // monitor's own field.
        this.videoInfo.setMax_single_buffer_time(this.maxSingleBufferTime);
        videoInfo.setRebufferInfo(rebufferTracker.getLog());
        this.bufferSizer.stop();
        // The timers are cancelled so that neither can report after playback ends.
        if (this.bufferCheckTimer != null) {
            this.bufferCheckTimer.cancel();
        }
        if (this.stallCheckTimer != null) {
            this.stallCheckTimer.cancel();
        }
    }

    /**
     * 在外部暂停缓冲时调用。
     * - 若当前正在缓冲，则停止计时并记录结束时间，
     * - 将本次缓冲时长累加到 videoInfo，并更新 maxSingleBufferTime。
     */
    public void pauseBuffering() {
        // Does nothing when no rebuffer is open; clearing isBuffering makes any pending stall
        // timer return without reporting, and the next drop to 0 percent opens a new rebuffer.
        if(isBuffering) {
            this.isBuffering = false;
            this.bufferEndTime = System.currentTimeMillis();
            long ourSingleBufferTime = this.bufferEndTime - this.singleBufferStartTime;
            rebufferTracker.stopRebuffer(bufferEndTime);
            this.videoInfo.addTotalBufferTime(ourSingleBufferTime);
            if (ourSingleBufferTime > this.maxSingleBufferTime) {
                this.maxSingleBufferTime = ourSingleBufferTime;
            }
        }
    }

    /**
     * 返回当前是否处于初始缓冲阶段。
     *
     * @return true 表示当前处于初始缓冲阶段；false 表示初始缓冲已结束或未开始
     */
    public boolean isInitialBuffering() {
        return this.initialBuffering;
    }

    /**
     * 播放准备阶段的初始化。
     * - 将 videoInfo 交给基础流量统计 playStats，并启动该统计，
     * - 记录播放器创建事件到 statsRecorder，并载入 videoInfo，
     * - 启动 bufferSizer（初始缓冲量管理），并为其设置监听器（listener）。
     */
    public void onPrepare() {
        this.playStats.setVideoInfo(this.videoInfo);
        this.playStats.start();
        this.statsRecorder.logPlayerCreate();
        this.statsRecorder.setVideoInfo(this.videoInfo);
        this.bufferSizer.start();
        // bufferSizer receives whatever listener is set at this moment; a listener set later
        // reaches only this monitor.
        this.bufferSizer.setListener(listener);
    }

    /**
     * 当打开视频时（针对 Open 服务），记录并设置初始缓冲大小。
     * - 读取 videoInfo 中的 bitrate，若大于 0 则根据 bitrate 更新 bufferSizer 的阈值，
     * - 否则记录错误日志以便排查。
     */
    public void onOpenVideo() {
        // The bitrate is cast to int; a result of 0 or below skips both threshold updates and only
        // logs an error.
        int bitrate = (int) this.videoInfo.getBitrate();
        if (bitrate > 0) {
            Log.i(TAG, "debug - recordOnOpenVideo， OpenServer initial buffersize set ");
            bufferSizer.updateBufferSizeThreshold(bitrate);
            bufferSizer.updateBufferSizeThresholdUserDefined(bitrate);
        } else {
            Log.e(TAG, "debug - recordOnOpenVideo video bitrate is not correct");
        }
    }

    public void release(){
    }
}

/*
 * Splits one adaptive video playback into runs of constant resolution and scores each run as a
 * VideoFullInfo plus a CSV row. summarize first loads the segment CSV, the state-change CSV and
 * the download records from the POVideo. It then walks the state changes in time order, summing
 * play time (state 1) and stall time (state 3) until the resolution changes, and passes each run
 * to recordSegment, which builds the info and appends the report row. setInitialBufferTime must be
 * called before summarize, because the first run copies that value; the getters read the lists
 * that summarize filled.
 */
package com.norvedor.scoring;

import android.util.Log;

import com.huawei.mlab.VideoFullInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.playback.StateChange;
import com.norvedor.qoe.report.SegmentInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoQualitySummary {
    private static final String TAG = "com.norvedor.b.f.a";
    // OUTPUTS
    private List<VideoFullInfo> videoInfos = new ArrayList<VideoFullInfo>();
    /**
     * videoInfos and resolutions grow together, so index i of one list belongs with index i of the
     * other.
     */
    private List<Integer> resolutions = new ArrayList<Integer>();
    private double initialBufferTime;
    private String csvReport;


    // INPUTS
    private long stopPlayTime = 0;
    private List<StateChange> stateChanges = new ArrayList<StateChange>();
    private List<SegmentInfo> segments = new ArrayList<SegmentInfo>();
    private POVideo video;


    /**
     * Holds the mean of the positive segment bitrates for each resolution; loadInputs fills it.
     */
    private Map<Integer, Double> bitrateByResolution = new HashMap<Integer, Double>();
    private SegmentAnalyzer analyzer = new SegmentAnalyzer();

    /**
     * Stays false until the first resolution change is recorded, so only the first run gets the
     * initial buffer time.
     */
    private boolean sawStateChange;

    public VideoQualitySummary(POVideo video) {
        this.csvReport = "VideoResolution(P),VideoBitrate(kbps),initialBufferTime(s),VideoPlayDuration(s),StallingDuration(s),StallingRatio,VideoCode,VideoCodeProfile,StartTimestamp,DlSpeedForPlay(kbps),DlSpeedForPlayUserPercept(kbps),DlTraffic(Bytes)\n";
        this.sawStateChange = false;
        this.video = video;
    }

    /**
     * Maps the height to a resolution class: 0 to 432 gives 0, 433 to 532 gives 1, 533 to 720
     * gives 2, 721 to 1439 gives 3, 1440 gives 4, 2160 gives 5, and any other value keeps -1.
     * Classes above 2 get profile 2, so 1080 gives class 3 and profile 2. Play duration arrives in
     * ms and is stored in seconds. The stalling ratio is stall time over play time, and 0 when
     * play time is 0, so 2000 ms stalled over 5000 ms played gives 0.4.
     */
    private void recordSegment(long startTimestamp, int resolution, long thisPlayDuration, long stall,
                               boolean firstSegment) {
        int code = -1;
        if (resolution <= 432 && resolution >= 0) {
            code = 0;
        } else if (resolution <= 532 && resolution >= 433) {
            code = 1;
        } else if (resolution <= 720 && resolution >= 533) {
            code = 2;
        } else if (resolution <= 1439 && resolution >= 721) {
            code = 3;
        } else if (resolution == 1440) {
            code = 4;
        } else if (resolution == 2160) {
            code = 5;
        }
        int profile = 1;
        if (code > 2) {
            profile = 2;
        }
        double thisInitialBufferTime = 0.;
        if (firstSegment) {
            thisInitialBufferTime = this.initialBufferTime;
        }
        double totalPlayDuration = thisPlayDuration / 1000d;

        double stallingRatio = 0.0;
        if (thisPlayDuration > 0) {
            stallingRatio = stall / (double) thisPlayDuration;
        }

        double bitrate = 0.0;
        // A resolution with no positive segment bitrate has no map entry and gets bitrate 0.
        if (bitrateByResolution.size() > 0) {
            Double averageBitrate = bitrateByResolution.get(resolution);
            if (averageBitrate != null) {
                bitrate = averageBitrate;
            }
        }
        VideoFullInfo info = new VideoFullInfo();
        info.setInitialBufferTime(thisInitialBufferTime);
        info.setVideoPlayDuration(totalPlayDuration);
        info.setStallingRatio(stallingRatio);
        info.setVideoBitrate(bitrate);
        info.setVideoResolution(code);
        // The video code is always 0 here, which appendReportRow writes as h.264; profile 2 is
        // written as high and 1 as main.
        info.setVideoCode(0);
        info.setVideoCodeProfile(profile);

        this.videoInfos.add(info);
        this.resolutions.add(resolution);
        appendReportRow(info, resolution,stall, startTimestamp);
    }

    private void appendReportRow(VideoFullInfo info, int resolution, long stallingDuration, long startTimestamp) {
        int  code  = info.getVideoCode();
        int profile = info.getVideoCodeProfile();
        String codeString = "";
        String profileString = "";

        if (code == 0) {
            codeString = "h.264";
        } else if (code == 2) {
            codeString = "vp9";
        } else if (code == 1) {
            codeString = "h.265";
        }

        if (profile == 0) {
            profileString = "base";
        } else if (profile == 2) {
            profileString = "high";
        } else if (profile == 1) {
            profileString = "main";
        }

        // The run's end is its start plus its play and stall time. Example: a start of 7000 with
        // 3.0 s played and 0 ms stalled gives 10000.
        long endTimestamp = (long) (startTimestamp + info.getVideoPlayDuration() * 1000 + stallingDuration);
        SpeedStats stats;
        // When the first run reaches the stop time, no resolution change happened before the stop,
        // so the video's own totals are used. Otherwise the analyzer measures download speed over
        // the run's window, and an empty result gives a default SpeedStats.
        if (videoInfos!=null&&videoInfos.size()==1&&endTimestamp>=this.video.getStopplaytime_millions()) {
            Log.i(TAG,"发现该自适应的分辨率并没有发生任何变化");
            stats = new SpeedStats();
            stats.dlTraffic =this.video.getPlay_dl_bytes();
            stats.dlSpeedForPlayUserPercept =this.video.getDlSpeedForPlayUserPercept();
            stats.dlSpeedForPlay =this.video.getAvgDownlinkSpeedForPlay();
            stats.totalPlayTime =this.video.getTotal_play_time();

        }else{
            stats = this.analyzer.analyze(startTimestamp, endTimestamp);
            if (stats == null) {
                stats = new SpeedStats();
            }
        }

        this.csvReport += resolution + "," + info.getVideoBitrate() + ","
                + info.getInitialBufferTime() + "," + info.getVideoPlayDuration() + ","
                + ((double)stallingDuration)/1000. + ","
                + info.getStallingRatio() + ","
                + codeString + ","
                + profileString + ","
                + startTimestamp +","
                + stats.dlSpeedForPlay +","
                + stats.dlSpeedForPlayUserPercept +","
                + stats.dlTraffic + "\n";
    }

    /**
     * Both CSV inputs begin with a header line, which is skipped, and lines that do not parse are
     * dropped.
     */
    private void loadInputs(POVideo video) {
        this.stopPlayTime = video.getStopplaytime_millions();
        String segmentsCsv = video.getSegmentInfoList();
        String stateChanges = video.getAdaptiveStateChangeInfoList();
        if (segmentsCsv != null && !segmentsCsv.equals("")) {
            String[] lines = segmentsCsv.split("\\n");
            for (int i = 0; i < lines.length; i++) {
                if (i == 0) {
                    // 标题
                    continue;
                }
                SegmentInfo seg = SegmentInfo.parse(lines[i]);
                if (seg != null) {
                    this.segments.add(seg);
                }
            }
        }

        if (stateChanges != null && !stateChanges.equals("")) {
            String[] lines = stateChanges.split("\\n");
            for (int i = 0; i < lines.length; i++) {
                if (i == 0) {
                    // 标题
                    continue;
                }
                StateChange sc = StateChange.fromCsvLine(lines[i]);
                if (sc != null) {
                    this.stateChanges.add(sc);
                }
            }
        }
        // Groups bitrates by resolution, keeping only positive ones; a resolution whose bitrates
        // are all zero gets an empty list, which is skipped below. Example: 720 with 1500 and 2500
        // averages to 2000.
        Map<Integer, List<Double>> listByResolution = new HashMap<Integer, List<Double>>();
        for (int i = 0; i < this.segments.size(); i++) {
            SegmentInfo seg = this.segments.get(i);
            int resolution = seg.getResolution();
            double bitrate = seg.getBitrate();
            if (listByResolution.get(resolution) == null) {
                listByResolution.put(resolution, new ArrayList<Double>());
            }
            List<Double> bitrateList = listByResolution.get(resolution);
            if (bitrate > 0) {
                bitrateList.add(bitrate);
            }
        }

        for (int resolution : listByResolution.keySet()) {
            List<Double> list = listByResolution.get(resolution);
            if (list.size() == 0) {
                continue;
            }
            double total = 0.0;
            for (int i = 0; i < list.size(); i++) {
                total += list.get(i);
            }
            bitrateByResolution.put(resolution, total / list.size());
        }
        this.analyzer.loadRecords(video.getHDVerifyDebugInfo());
    }

    public void summarize() {
        loadInputs(this.video);
        // With no state changes, nothing is recorded and the getters see empty lists.
        if (this.stateChanges == null || this.stateChanges.size() == 0) {
            return;
        }
        long startTs = this.stateChanges.get(0).getTimestamp();
        // A single state change makes one run lasting from that change to the stop time, with no
        // stall counted.
        if (this.stateChanges.size() == 1) {
            StateChange sc = this.stateChanges.get(0);
            int resolution = sc.getResolution();
            long playDuration = this.stopPlayTime - sc.getTimestamp();
            long stallingDuration = 0;
            recordSegment(startTs, resolution, playDuration, stallingDuration, true);
            return;
        }

        // 分辨率发生变化时的基本单元 {startTime, duration}
        // state 3 counts as stalling, state 1 as playing
        int currentResolution = 0;
        long currentSegmentPlayDuration = 0;
        long currentSegmentStallDuration = 0;
        // Example with a stop time of 10000 and the changes (0, 480, state 1), (5000, 480, state
        // 3), (7000, 720, state 1). The first change adds 5000 ms of play and continues. The
        // second adds 2000 ms of stall and, because the resolution then changes, records 480 with
        // 5000 play and 2000 stall and restarts at 7000. The last change adds 3000 ms of play and
        // records 720.
        for (int i = 0; i < this.stateChanges.size(); i++) {
            StateChange thisChange = this.stateChanges.get(i);
            // The last change runs to the stop time; it counts as stall only for state 3, and any
            // other state counts as play.
            if (i + 1 >= this.stateChanges.size()) {
                currentResolution = thisChange.getResolution();
                if(thisChange.getState()==3){
                    currentSegmentStallDuration += this.stopPlayTime - thisChange.getTimestamp();
                }else{
                    currentSegmentPlayDuration += this.stopPlayTime - thisChange.getTimestamp();
                }
                recordSegment(startTs, currentResolution, currentSegmentPlayDuration,
                        currentSegmentStallDuration, !this.sawStateChange);
                break;
            }
            StateChange nextChange = this.stateChanges.get(i + 1);
            // Between two changes, states other than 1 and 3 add to neither total.
            if(thisChange.getState()==3){
                long duration = nextChange.getTimestamp() - thisChange.getTimestamp();
                currentSegmentStallDuration += duration;
            }
            if(thisChange.getState()==1) {
                long duration = nextChange.getTimestamp() - thisChange.getTimestamp();
                currentSegmentPlayDuration += duration;
            }

            // A new resolution whose first state is a stall does not close the run yet, so the run
            // keeps accumulating across that stall.
            if (nextChange.getResolution() == thisChange.getResolution() || nextChange.getState()==3) {
                continue;
            }
            int resolution = thisChange.getResolution();
            recordSegment(startTs, resolution, currentSegmentPlayDuration, currentSegmentStallDuration,
                    !this.sawStateChange);
            startTs = nextChange.getTimestamp();
            this.sawStateChange = true;
            currentSegmentPlayDuration = 0;
            currentSegmentStallDuration = 0;
        }
    }

    public void setInitialBufferTime(double initialBufferTime) {
        this.initialBufferTime = initialBufferTime;
    }

    public VideoFullInfo[] getVideoInfos() {
        return this.videoInfos.toArray(new VideoFullInfo[this.videoInfos.size()]);
    }

    public String getCsvReport() {
        return this.csvReport;
    }

    /**
     * Returns the play-time-weighted mean height, rounded to the nearest integer. Example: 480 for
     * 5 s and 720 for 3 s gives (2400 + 2160) / 8 = 570. With no runs the result is 0.
     */
    public int getDominantResolution() {
        if(this.videoInfos.size()==1){
            return this.resolutions.get(0);
        }
        double r =  0;
        double totalPlayDuration = 0;
        for (int i = 0; i < this.videoInfos.size(); i++) {
            double playDuration = this.videoInfos.get(i).getVideoPlayDuration();
            totalPlayDuration+=playDuration;
        }
        for(int i = 0; i < this.videoInfos.size(); i++) {
            VideoFullInfo info = this.videoInfos.get(i);
            r += ((double)this.resolutions.get(i)) *info.getVideoPlayDuration() / totalPlayDuration;
        }
        return (int) (r + 0.5);
    }

    /**
     * Returns the play-time-weighted mean of the run bitrates, computed as in
     * getDominantResolution; a single run returns its bitrate directly and no runs give 0.
     */
    public double getAverageBitrate() {
        if(this.videoInfos.size()==1){
            return this.videoInfos.get(0).getVideoBitrate();
        }
        double total =  0;
        double totalPlayDuration = 0;
        for (int i = 0; i < this.videoInfos.size(); i++) {
            double playDuration = this.videoInfos.get(i).getVideoPlayDuration();
            totalPlayDuration+=playDuration;
        }
        for (int i = 0; i < this.videoInfos.size(); i++) {
            VideoFullInfo info = this.videoInfos.get(i);
            total +=  this.videoInfos.get(i).getVideoBitrate() * info.getVideoPlayDuration() / totalPlayDuration;
        }

        return total;
    }


    /**
     * Builds text like 480P(5.0s) - 720P(3.0s), or returns null when there are no runs; the #.0
     * pattern prints 0.5 s as .5.
     */
    public String getResolutionSummary() {
        if (this.videoInfos == null || this.videoInfos.size() == 0) {
            return null;
        }
        DecimalFormat df = new DecimalFormat("#.0");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.videoInfos.size(); i++) {
            VideoFullInfo info = this.videoInfos.get(i);
            sb.append(this.resolutions.get(i)).append("P(").append(df.format(info.getVideoPlayDuration())).append("s)");
            if (i < this.videoInfos.size() - 1) {
                sb.append(" - ");
            }
        }

        return sb.toString();
    }
}

/*
 * Tracks adaptive video playback: player callbacks record each play, pause and quality switch as a
 * StateChange, and segment URLs or a stored CSV file add SegmentInfo entries. Both lists stay in
 * this object until finish sets the finished flag; after that, every callback returns at once.
 * finish writes both lists as CSV text into the VideoInfo given by setVideoInfo. For youtube, it
 * also turns the state list into per-resolution play time and percentage fields. In probe builds
 * under the PROBE controller, each recorded state is also sent out as event 7.
 */
package com.norvedor.playback;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.ytplayer.YtResolutionHelper;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.adapter.kqimeter.ProbeData;
import com.norvedor.entity.VideoInfo;
import com.norvedor.qoe.report.SegmentInfo;
import com.norvedor.video.url.VideoUrlSelector;
import com.norvedor.ui.dashtest.DashTestHelper;
import com.norvedor.ui.dashtest.DashTestUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlaybackQualityTracker {
    private final static String LOG_TAG = "com.norvedor.b.d.b.b";
    private VideoInfo videoInfo;
    private boolean started = false;
    private boolean playing = false;
    private boolean finished = false;

    /**
     * Last accepted resolution; both player callbacks write it, and quality changes also copy it
     * into the videoInfo height.
     */
    private int currentResolution = 0;

    /**
     * A single ProbeData is reused for every event 7 report.
     */
    private ProbeData probeLog = new ProbeData();
    /**
     * Play time in milliseconds per resolution bucket, filled only by accumulateDurations; 144 and
     * 2160 have no bucket.
     */
    private long time240p = 0;
    private long time360p = 0;
    private  long time480p = 0;
    private  long time720p = 0;
    private  long time1080p = 0;
    private  long time1440p = 0;

    private List<StateChange> stateChanges = new ArrayList<>();

    private List<SegmentInfo> segments = new ArrayList<>();

    /**
     * Percent with two decimals, e.g. 30000 of 120000 gives "25.00"; a zero total returns "0"
     * instead of dividing by zero.
     */
    private String formatPercent(long value, long total){
        if(total == 0){
            return "0";
        }else{
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(((float)value/total) * 100);
        }
    }

    /**
     * Adds the time to the matching bucket; any other resolution, including 144, 2160 and 0, is
     * dropped without effect.
     */
    private void addDuration(int res, long time){
        if(res == 1440){
            time1440p += time;
        }else if(res == 1080){
            time1080p += time;
        }else  if(res == 720){
            time720p += time;
        }else  if(res == 480){
            time480p += time;
        }else  if(res == 360){
            time360p += time;
        }else  if(res == 240){
            time240p += time;
        }
    }

    /**
     * Maps a quality label to a line count by substring, and the first match wins: "hd1080" gives
     * 1080, "large" 480, "tiny" 144. Unknown or empty text gives 0, which every caller treats as a
     * reason to ignore the event.
     */
    private int parseResolution(String qualityText){
        if(qualityText == null || qualityText.equals("")){
            return 0;
        }
        if(qualityText.contains("1080")){
            return  1080;
        }else if(qualityText.contains("1440")){
            return  1440;
        }
        else if(qualityText.contains("720")){
            return  720;
        }
        else if(qualityText.contains("large")){
            return  480;
        }
        else if(qualityText.contains("medium")){
            return  360;
        }
        else if(qualityText.contains("small")){
            return  240;
        }
        else if(qualityText.contains("tiny")){
            return  144;
        }
        else if(qualityText.contains("highres")){
            return  2160;
        }
        return 0;

    }

    private void recordDuration(int res,long time){
        addDuration(res, time);
    }

    /**
     * The total covers only the six buckets, so each percentage is a share of that time, and
     * together they come to about 100 whenever any time was recorded.
     */
    private void fillSegmentPercentages(){
        long totalSec = time240p + time360p + time480p + time720p + time1080p +  time1440p;
        videoInfo.setSEG_NUM_240P(formatPercent(time240p, totalSec));
        videoInfo.setSEG_NUM_360P(formatPercent(time360p, totalSec));
        videoInfo.setSEG_NUM_480P(formatPercent(time480p, totalSec));
        videoInfo.setSEG_NUM_720P(formatPercent(time720p, totalSec));
        videoInfo.setSEG_NUM_1080P(formatPercent(time1080p, totalSec));
        videoInfo.setSEG_NUM_1440P(formatPercent(time1440p, totalSec));

    }

    public void finish(){
        // Set first, so callbacks that arrive after this point add nothing to the lists being
        // written out.
        finished = true;
        StringBuilder stBuilder = new StringBuilder();
        // One CSV line per state record below a header line; an empty list still yields the header
        // alone.
        stBuilder.append(StateChange.csvHeader());
        if(stateChanges != null){
            for(int i = 0; i < stateChanges.size(); ++i){
                stBuilder.append(stateChanges.get(i).toCsvLine());
            }
        }
        if(videoInfo != null){
            videoInfo.setAdaptiveStateChangeInfoList(stBuilder.toString());
        }

        StringBuilder segInfoBuilder = new StringBuilder();
        segInfoBuilder.append(SegmentInfo.getCsvHeader());
        if(segments != null){
            for(int i = 0; i < segments.size(); ++i){
                segInfoBuilder.append(segments.get(i).toCsvLine());
            }
        }
        if(videoInfo != null){
            videoInfo.setSegmentInfoList(segInfoBuilder.toString());
        }

        // Durations need the videoInfo stop time, so they are computed only when videoInfo is
        // present, and only for youtube.
        if(videoInfo != null && videoInfo.getWebsiteName()  != null && videoInfo.getWebsiteName().equals("youtube")) {
            accumulateDurations();
            fillSegmentPercentages();
        }
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Fills segments from a per-video CSV file instead of from live URLs; a null or empty id does
     * nothing.
     */
    public void loadSegments(String videoId){
        if(videoId == null || videoId.equals("")){
            Log.i(LOG_TAG, "onYouTubeSegmentInfo input videoId is null");
            return;
        }
        boolean use265Decoder = YtResolutionHelper.hasVp9Decoder();
        String stimulateFileDir = "";
        // The directory depends on the test mode: IBS or probe mode uses the default dirs;
        // otherwise the live, local-server or sync dir is used, with the flag setting picking the
        // live variant first.
        if (TestSettingPrefsActivity.isIbsOrProbeMode()){
            if(TestSettingPrefsActivity.isFlagSet()){
                stimulateFileDir = VideoUrlSelector.defaultLiveStimulateDir;
            }else{
                stimulateFileDir = VideoUrlSelector.defaultStimulateDir;
            }
        }else {
            if (TestSettingPrefsActivity.isFlagSet())
                stimulateFileDir = VideoUrlSelector.liveStimulateDir;
            else  if(TestSettingPrefsActivity.isLocalVideoServer())
                stimulateFileDir = VideoUrlSelector.stimulateDir;
            else
                stimulateFileDir = VideoUrlSelector.syncStimulateDir;
        }
        // For example, with a VP9 decoder and id abc, the path is the chosen dir followed by
        // vp9/abc.csv.
        String fileName = stimulateFileDir + (use265Decoder ? "vp9" : "264") + "/" + videoId + ".csv";
        FileReader fr = null;
        BufferedReader bufr = null;
        File file = new File(fileName);

        try {
            fr = new FileReader(file);
            bufr = new BufferedReader(fr);
            String line = null;
            // The first line is a header and is skipped.
            bufr.readLine();
            while ((line = bufr.readLine()) != null) {
                // Quotes are stripped before splitting; the columns are itag, content length,
                // duration and bitrate, in that order.
                line = line.contains("\"") ?  line.replaceAll("\"", "") : line;
                String[] strs = line.split(",");
                String tagStr = strs[0].trim();
                SegmentInfo segInfo = new SegmentInfo("");
                segInfo.setItag(Integer.parseInt(tagStr));
                segInfo.setContentLength(Integer.parseInt(strs[1].trim()));
                segInfo.setDuration(Double.parseDouble(strs[2].trim()));
                segInfo.setBitrate(Double.parseDouble(strs[3].trim()));
                String codecInfo = DashTestHelper.ITAG_ENCODINGS.get(tagStr);
                segInfo.setEncoding(codecInfo);
                // Rows whose itag has no known encoding, or whose encoding does not name the
                // decoder in use, are skipped.
                if(codecInfo == null || !codecInfo.toLowerCase().contains(use265Decoder ? "vp9" : "264")){
                    continue;
                }
                // The checks are not exclusive: a later matching set overwrites an earlier one, so
                // an itag listed in two sets ends up with the higher resolution.
                if(DashTestHelper.TINY_ITAGS.contains(tagStr)){
                    segInfo.setResolution(144);
                }
                if(DashTestHelper.SMALL_ITAGS.contains(tagStr)){
                    segInfo.setResolution(240);
                }
                if(DashTestHelper.MEDIUM_ITAGS.contains(tagStr)){
                    segInfo.setResolution(360);
                }
                if(DashTestHelper.LARGE_ITAGS.contains(tagStr)){
                    segInfo.setResolution(480);
                }
                if(DashTestHelper.HD720_ITAGS.contains(tagStr)){
                    segInfo.setResolution(720);
                }
                if(DashTestHelper.HD1080_ITAGS.contains(tagStr)){
                    segInfo.setResolution(1080);
                }
                if(DashTestHelper.HD1440_ITAGS.contains(tagStr)){
                    segInfo.setResolution(1440);
                }
                if(DashTestHelper.HIGHRES_ITAGS.contains(tagStr)){
                    segInfo.setResolution(2160);
                }
                getSegments().add(segInfo);
            }
        }
        catch (Exception ep){
            // A missing file or a malformed row ends reading here; rows added before it stay in
            // segments.
            ep.printStackTrace();
        }
        finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bufr != null) {
                    bufr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a quality switch during play; a time of zero or less is replaced by the current
     * clock.
     */
    public void onQualityChange(String qualityText, long time) {
        Log.i(LOG_TAG, "onPlayBackQualityChange to: " + qualityText + ", at time:" + time);
        if (time <= 0) {
            time = System.currentTimeMillis();
        }

        if (finished) {
            return;
        }
        int resolution = 0;

        // Switches made before the first play state, or while paused, are not recorded.
        if (!started || !playing) {
            return;
        }

        if (qualityText == null) {
            return;
        }
        try {
            if (qualityText.equals("")) {
                return;

            }
            resolution = parseResolution(qualityText);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(resolution == 0){
            return;
        }
        currentResolution = resolution;

        // Recorded with state 1, the same code as a play state, so accumulateDurations treats the
        // switch as continued play at the new resolution.
        StateChange st = new StateChange();
        st.setState(0x01);
        st.setResolution(currentResolution);
        st.setTimestamp(time);
        getStateChanges().add(st);
        // Probe builds report the switch as event 7, with the new resolution as the value.
        if(AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE")){
            probeLog.setType(4);
            probeLog.setTime(st.getTimestamp() +"");
            probeLog.setValue(st.getResolution() + "");
            probeLog.setEventId("7");
            VideoTestManager.getInstance().setQoeMeter(probeLog);
            VideoTestManager.getInstance().performAction(4);
        }
        if (videoInfo != null) {
            // Only quality switches update the height; state callbacks leave it unchanged.
            videoInfo.setHeight(currentResolution);
        }
    }


    /**
     * Only states 1 and 3 are kept; state 1 starts or resumes play and state 3 marks a pause, and
     * accumulateDurations counts time only from state 1 records.
     */
    public void onPlayerStateChange(String stateText, String quality, long time) {
        Log.i(LOG_TAG, "onPlayerStateChange: " + stateText + ", quality:" + quality + ",time:" +time);
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        if (finished) {
            return;
        }
        if (stateText == null || quality == null) {
            return;
        }

        int state = 0;
        int resolution = 0;
        // If the state text fails to parse, resolution is never parsed and stays 0, so the call is
        // dropped below.
        try {
            state = Integer.parseInt(stateText);
            resolution = parseResolution(quality);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(resolution == 0){
            return;
        }

        if (state != 3 && state != 1) {
            return;
        }
        // started only ever changes from false to true, on the first state 1.
        if (!started && state == 1) {
            started = true;
        }

        // playing is what lets onQualityChange record anything.
        playing = state == 1;
        currentResolution = resolution;
        StateChange st = new StateChange();
        st.setState(state);
        st.setResolution(currentResolution);
        st.setTimestamp(time);

        // 加入播放状态记录，之前未开始播放时不记录状态
        if (started) {
            getStateChanges().add(st);

            if(AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE")){
                probeLog.setType(4);
                probeLog.setTime(st.getTimestamp() +"");
                probeLog.setValue(st.getResolution() + "");
                probeLog.setEventId("7");
                VideoTestManager.getInstance().setQoeMeter(probeLog);
                VideoTestManager.getInstance().performAction(4);
            }
        }
    }

    public List<StateChange> getStateChanges() {
        return stateChanges;
    }

    /**
     * Records one segment from its request URL. Without the flag set, the URL must carry itag,
     * clen and dur; with the flag set, dur may be missing and fixed values are used.
     */
    public void onSegmentUrl(String url, long timestamp) {
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }
        if (finished) {
            return;
        }
        if (url == null || !url.contains("itag") || !url.contains("clen") || (!TestSettingPrefsActivity.isFlagSet() && !url.contains("dur"))) {
            Log.i(LOG_TAG, "url segment 格式不规范：" + url);
            return;
        }
        int itag = 0, cLen = 0;
        String itags = "";
        double duration = 0;
        try {
            itags = DashTestUtils.getQueryParam(url, "itag");
            if (TestSettingPrefsActivity.isFlagSet()) {
                // Fixed at 5 s and 1 byte under the flag, so the bitrate comes out as 8 / 5 /
                // 1024.
                duration = 5;
                cLen = 1;
            } else {
                duration = Double.parseDouble(DashTestUtils.getQueryParam(url, "dur"));
                cLen = Integer.parseInt(DashTestUtils.getQueryParam(url, "clen"));
            }
            itag = Integer.parseInt(itags);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any parse failure leaves at least one of these at 0, and the segment is dropped.
        if (itag == 0 || cLen == 0 || duration <= 0) {
            Log.i(LOG_TAG, "url segment 格式不规范：" + url);
            return;
        }

        SegmentInfo segmentInfo = new SegmentInfo(url);
        segmentInfo.setItag(itag);
        segmentInfo.setContentLength(cLen);
        segmentInfo.setDuration(duration);
        // Bits per second divided by 1024: for example, 1,280,000 bytes over 5 s is 10,240,000
        // bits, or 2,048,000 per second, which gives 2000.
        double bitrate = cLen * 8;
        bitrate = bitrate / duration;
        segmentInfo.setBitrate(bitrate / 1024);
        segmentInfo.setEncoding(DashTestHelper.ITAG_ENCODINGS.get(itags));
        // Uses the same overriding resolution checks as loadSegments.
        if (DashTestHelper.TINY_ITAGS.contains(itags)) {
            segmentInfo.setResolution(144);
        }
        if (DashTestHelper.SMALL_ITAGS.contains(itags)) {
            segmentInfo.setResolution(240);
        }
        if (DashTestHelper.MEDIUM_ITAGS.contains(itags)) {
            segmentInfo.setResolution(360);
        }
        if (DashTestHelper.LARGE_ITAGS.contains(itags)) {
            segmentInfo.setResolution(480);
        }
        if (DashTestHelper.HD720_ITAGS.contains(itags)) {
            segmentInfo.setResolution(720);
        }
        if (DashTestHelper.HD1080_ITAGS.contains(itags)) {
            segmentInfo.setResolution(1080);
        }
        if (DashTestHelper.HD1440_ITAGS.contains(itags)) {
            segmentInfo.setResolution(1440);
        }
        if (DashTestHelper.HIGHRES_ITAGS.contains(itags)) {
            segmentInfo.setResolution(2160);
        }
        getSegments().add(segmentInfo);
    }

    public List<SegmentInfo> getSegments() {
        return segments;
    }

    /**
     * Turns the ordered state list into play time per resolution, running up to the videoInfo stop
     * time, so videoInfo must be set before this is called.
     */
    public void accumulateDurations(){
        if(stateChanges == null || stateChanges.size() == 0){
            return;
        }
        // A single record is credited from its timestamp up to the stop time, whatever its state.
        if(stateChanges.size() == 1){
            StateChange state = stateChanges.get(0);
            long durationTime = 0;
            durationTime = videoInfo.getStopPlayTime() - state.getTimestamp();
            recordDuration(state.getResolution(), durationTime + 0);
            return;
        }
        int i = 0;
        long durationTime = 0;
        // durationTime sums the time for a run of records sharing one resolution, and is flushed
        // when the next record's resolution differs or the list ends. For example, with (1,720,0),
        // (1,1080,10000), (3,1080,25000) and stop 40000: 720 gets 10000, 1080 gets 15000, and
        // nothing is added after the final pause.
        for(; i < stateChanges.size();){
            StateChange tstate = stateChanges.get(i);
            int resolution = tstate.getResolution();
            i++;

            // For the last record, the time up to stop counts unless that record is a pause.
            if(i >= stateChanges.size()){
                if(tstate.getState() != 3){
                   durationTime += videoInfo.getStopPlayTime() - tstate.getTimestamp();
                }
                recordDuration(resolution, durationTime);
                break;
            }
            StateChange nextState = stateChanges.get(i);
            // Only gaps that start from a state 1 record are counted; the gap after a pause is
            // skipped.
            if(tstate.getState() == 1 && tstate.getState() == 1){
                durationTime += (nextState.getTimestamp() - tstate.getTimestamp());

            }
            // 到了下一个分辨率
            if (nextState.getResolution() != tstate.getResolution()) {
                // Flushes when the next record changes resolution, including when it is a pause.
                recordDuration(resolution, durationTime);
                // Reset, so the next resolution's run starts from zero.
                durationTime = 0;
            }

        }
    }
}

/*
 * Collects a timeline of player events, each with a name, a millisecond timestamp string and an
 * optional JSON payload. logPlayerDestroy serializes the whole list with Gson into the VideoInfo
 * set by setVideoInfo, and runs YoutubeSegmentAnalyzer over it when the site is youtube, so
 * setVideoInfo must be called before logPlayerDestroy. The ended flag is cleared by
 * logPlayerCreate and set by logPlayerDestroy, and it blocks only segment events.
 */
package com.norvedor.qoe.report;

import com.google.gson.Gson;
import com.norvedor.entity.VideoInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class QoeEventLog {
    private boolean ended;
    /**
     * The copy-on-write list lets the analyzer iterate a snapshot while other calls keep
     * appending.
     */
    private CopyOnWriteArrayList<QoeEvent> events;
    private VideoInfo videoInfo;

    public QoeEventLog() {
        ended = false;
        events = new CopyOnWriteArrayList<QoeEvent>();
    }

    public void logPlayerCreate() {
        ended = false;
        QoeEvent evt = new QoeEvent();
        evt.name = "ePlayerCreate";
        evt.timestamp = System.currentTimeMillis() + "";
        events.add(evt);
    }

    public void logSegment(SegmentInfo segInfo, long timestamp) {
        if (ended) return;
        QoeEvent evt = new QoeEvent();
        evt.name = "eYouTubeSegment";
        Gson gson = new Gson();
        evt.payload = gson.toJson(segInfo);
        // A caller timestamp of 0 or less falls back to the current time.
        if (timestamp > 0) {
            evt.timestamp = timestamp + "";
        } else {
            evt.timestamp =  System.currentTimeMillis() + "";
        }
        events.add(evt);
    }

    public void setVideoInfo(VideoInfo input) {
        this.videoInfo = input;
    }

    public void logMpdFinishLoading(String mpdJSONString, long timestamp) {
        QoeEvent evt = new QoeEvent();
        evt.name = "eMPDFinishLoading";
        if (timestamp > 0) {
            evt.timestamp = timestamp + "";
        } else {
            evt.timestamp =  System.currentTimeMillis() + "";
        }
        events.add(evt);
    }

    public void logFirstBufferEnd() {
        QoeEvent evt = new QoeEvent();
        evt.name = "eFirstBufferEnd";
        evt.timestamp = System.currentTimeMillis() + "";
        events.add(evt);
    }

    public void logPlayerDestroy() {
        // The destroy event is added before serialization, so the JSON ends with ePlayerDestroy.
        ended = true;
        QoeEvent evt = new QoeEvent();
        evt.name = "ePlayerDestroy";
        evt.timestamp = System.currentTimeMillis() + "";
        events.add(evt);
        Gson gson = new Gson();
        videoInfo.setHDVerifyDetail(gson.toJson(events));

        if (videoInfo.getWebsiteName()!=null&&videoInfo.getWebsiteName().equals("youtube")){
            (new YoutubeSegmentAnalyzer(events)).analyze(videoInfo);
        }

    }

    public void logRebufferEnd() {
        QoeEvent evt = new QoeEvent();
        evt.name = "eRebufferEnd";
        evt.timestamp = System.currentTimeMillis() + "";
        events.add(evt);
    }

    public void logRebufferStart() {
        QoeEvent evt = new QoeEvent();
        evt.name = "eRebufferStart";
        evt.timestamp = System.currentTimeMillis() + "";
        events.add(evt);
    }
}

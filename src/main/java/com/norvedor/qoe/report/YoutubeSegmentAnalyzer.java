/*
 * Diagnoses the start of a YouTube playback from a QoeEventLog event list. analyze stores the
 * VideoInfo, then writes two results into it: the interval from MPD load to the first
 * videoplayback segment, and a failure-reason string built from the first two video segment URLs.
 * The reason flags a first-segment itag outside the set for the video's height, and two leading
 * segments that both request a range starting at byte 0. analyze must set videoInfo first, because
 * the itag check reads its height.
 */
package com.norvedor.qoe.report;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.DashTestHelper;
import com.norvedor.ui.dashtest.DashTestUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YoutubeSegmentAnalyzer {
    private List<QoeEvent> events;
    private static final String TAG = "com.norvedor.b.d.d.c";
    private VideoInfo videoInfo;

    public YoutubeSegmentAnalyzer(List<QoeEvent> events) {
        this.events = events;
    }

    private String findResolutionIssue() {
        String s1 = null;
        String s2 = null;
        String payload;
        for (QoeEvent evt : events) {
            if (evt.name != null && evt.name.equals("eYouTubeSegment")) {
                if (evt.payload != null
                        && evt.payload.contains(".googlevideo.com/videoplayback")) {
                    if (evt.payload.contains("mime\\u003dvideo") &&
                            evt.payload.contains("itag\\u003d")
                            && evt.payload.contains("range\\u003d")) {
                        try {
                            Gson gson = new Gson();
                            JsonObject json = gson.fromJson(evt.payload, JsonObject.class);
                            Iterator<Map.Entry<String, JsonElement>> iterator = json.entrySet().iterator();
                            // The first property value in the payload that holds a videoplayback
                            // URL is taken as the URL.
                            // If parsing fails, the value is null, and that null still fills s1 or
                            // s2.
                            payload = null;
                            while (iterator.hasNext()) {
                                JsonElement value = iterator.next().getValue();
                                if (value.isJsonPrimitive() && value.getAsString()
                                        .contains(".googlevideo.com/videoplayback")) {
                                    payload = value.getAsString();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            payload = null;
                            e.printStackTrace();
                        }
                        // The first two qualifying segments fill s1 and s2; a third one ends the
                        // scan.
                        if (s1 == null) {
                            s1 = payload;
                        } else {
                            if (s2 == null) {
                                s2 = payload;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The itag is checked on s1 only, while the range flag needs both URLs. Example: a 1080
        // video whose first segment has an itag outside HD1080_ITAGS, with two segments whose
        // range starts at 0-, yields both reasons joined by " && "; with neither condition the
        // result is null.
        boolean itagMismatch = isItagMismatch(s1);
        boolean firstSegRangeZero = isFirstSegmentRangeZero(s1, s2);
        if (itagMismatch && firstSegRangeZero == false) {
            return "YOUTUBE_FIRST_SEG_RESOLUTION_NOT_MATCH";
        } else if (itagMismatch && firstSegRangeZero == true) {
            return "YOUTUBE_FIRST_SEG_RESOLUTION_NOT_MATCH && YOUTUBE_MULTY_FIRST_SEG";
        } else if (itagMismatch == false && firstSegRangeZero == true) {
            return ("YOUTUBE_MULTY_FIRST_SEG");
        }
        return null;
    }

    /**
     * Heights other than 1440, 1080, 720, 480, 360, 240 and 144 never count as a mismatch, and
     * neither does a URL without an itag.
     */
    private boolean isItagMismatch(String videoplaybackurl) {
        String itag = DashTestUtils.getQueryParam(videoplaybackurl, "itag");
        if (itag == null) {
            return false;
        }
        int videoHeight = this.videoInfo.getHeight();

        return videoHeight == 1440 && (!DashTestHelper.HD1440_ITAGS.contains(itag))
                || videoHeight == 1080 && (!DashTestHelper.HD1080_ITAGS.contains(itag))
                || videoHeight == 720 && (!DashTestHelper.HD720_ITAGS.contains(itag))
                || videoHeight == 480 && (!DashTestHelper.LARGE_ITAGS.contains(itag))
                || videoHeight == 360 && (!DashTestHelper.MEDIUM_ITAGS.contains(itag))
                || videoHeight == 240 && (!DashTestHelper.SMALL_ITAGS.contains(itag))
                || videoHeight == 144 && (!DashTestHelper.TINY_ITAGS.contains(itag));
    }

    /**
     * Both URLs must carry a range starting with "0-"; a missing range on either one gives false.
     */
    private boolean isFirstSegmentRangeZero(String url1, String url2) {
        String range1 = DashTestUtils.getQueryParam(url1, "range");
        String range2 = DashTestUtils.getQueryParam(url2, "range");

        return (range1 != null && range1.startsWith("0-"))
                && (range2 != null && range2.startsWith("0-"));
    }

    /**
     * Walks the events in order, keeping the timestamp of the latest eMPDFinishLoading and
     * stopping at the first videoplayback segment, so MPD loads after that segment are ignored. An
     * MPD timestamp that does not parse also stops the scan. Returns the difference in
     * milliseconds, or -1 when either timestamp is missing or not positive; for example, an MPD at
     * 1000 and a segment at 1350 give 350.
     */
    private int computeMpdToSegmentInterval() {
        long mpdTimestamp = -1;
        long segTimestamp = -1;
        for (QoeEvent evt : events) {
            if (evt.name != null && evt.name.equals("eMPDFinishLoading")) {
                try {
                    mpdTimestamp = Long.parseLong(evt.timestamp);
                } catch (Exception e) {
                    break;
                }
                continue;
            }

            if (evt.name != null
                    && evt.name.equals("eYouTubeSegment")
                    && evt.payload != null
                    && evt.payload.contains(".googlevideo.com/videoplayback")) {
                try {
                    segTimestamp = Long.parseLong(evt.timestamp);
                } catch (Exception e) {
                }
                break;
            }
        }
        if (mpdTimestamp > 0 && segTimestamp > 0) {
            return (int) (segTimestamp - mpdTimestamp);
        }
        return -1;
    }

    public void analyze(VideoInfo inpJobInfo) {
        this.videoInfo = inpJobInfo;
        this.videoInfo.setYouTubeMpdToSegInterval(computeMpdToSegmentInterval());
        this.videoInfo.setVideoBufferInitialFailureReasons(findResolutionIssue());
    }
}

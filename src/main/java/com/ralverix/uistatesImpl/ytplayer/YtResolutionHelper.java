/*
 * Static helpers for YouTube playback measurements. The current video height is read by reflecting
 * through the player's internal fields, and the letter-named field that works is cached in shared
 * static state for the rest of the process. Heights map to YouTube quality names, the codec list
 * is checked for a non-software VP9 decoder, and VideoInfo timing fields are derived from its
 * start times.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;
import com.norvedor.entity.VideoInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

// 分辨率采集者
public class YtResolutionHelper {
    private static final String TAG = "com.ralverix.uistatesImpl.ytplayer.a";
    /**
     * Keyed by full watch URL, with a one-element string array per video. A key put twice keeps a
     * single entry, so the map holds ten entries.
     */
    public static Map<String, String[]> urlResolutions;
    /**
     * Index into qualityLabels of the field that last yielded a height; meaningful only once found
     * is true.
     */
    public static int cursor = 0;
    /**
     * Candidate field names, tried in order on the first successful scan.
     */
    public static String[] qualityLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Once true, it is never reset, so every later call reads only the cached label.
     */
    public static boolean found = false;

    static {
        urlResolutions = new HashMap<String, String[]>();

        urlResolutions.put("https://www.youtube.com/watch?v=-Tp6C6ELuQg", new String[]{"33500"});
        urlResolutions.put("https://www.youtube.com/watch?v=16EZbUVkMQ8", new String[]{"42120"});
        urlResolutions.put("https://www.youtube.com/watch?v=5tfDIsRgKEY", new String[]{"31732"});
        urlResolutions.put("https://www.youtube.com/watch?v=EvHDWgsym0I", new String[]{"50040"});
        urlResolutions.put("https://www.youtube.com/watch?v=IMxlj2ZkSCU", new String[]{"37433"});
        urlResolutions.put("https://www.youtube.com/watch?v=M15gkjsbovI", new String[]{"32666"});
        urlResolutions.put("https://www.youtube.com/watch?v=SUYoqaWOUbA", new String[]{"34059"});
        urlResolutions.put("https://www.youtube.com/watch?v=sYlKo0fipyY", new String[]{"48240"});
        urlResolutions.put("https://www.youtube.com/watch?v=wmUvQU3rE3M", new String[]{"35960"});
        urlResolutions.put("https://www.youtube.com/watch?v=SUYoqaWOUbA", new String[]{"34059"});
        urlResolutions.put("https://www.youtube.com/watch?v=--N1s-T9tDE", new String[]{"34400"});
    }

    public static int getResolution(YouTubePlayer youTubePlayer) {
        // A null player reports 0, the same value used for an unknown height.
        if (youTubePlayer == null)
            return 0;

        int res = 0;

        // try 26 pieces of data
        // 若从未查到ytStream数据，则逐个尝试26个标签，拿到第一个有效的resolution，并记录标签于cursor
        // 之后直接使用cursor标签获得高效获取resolution
        if (found == false) {
            // If all 26 labels fail, res keeps the last -1 and found stays false, so the next call
            // scans again.
            for (int i = 0; i < qualityLabels.length; i++) {
                res = readStreamResolution(youTubePlayer, qualityLabels[i]);
                if (res > 0) { // success
                    cursor = i;
                    found = true;
                    break;
                }
            }
        } else {
            // A later failure on the cached label returns 0 without rescanning.
            res = readStreamResolution(youTubePlayer, qualityLabels[cursor]);
        }

        // -1 is folded into 0, so callers only ever see 0 or a height.
        if (res == -1) {
            res = 0;
        }
        return res;
    }

    // Reads the stream height from the player's internal fields via reflection; -1 on failure
    private static int readStreamResolution(YouTubePlayer youTubePlayer, String label) {
        // Follows a fixed chain of fields from the player to the stream format and parses its
        // value as an int. Any missing field, null link or non-numeric value ends in the catch and
        // the method returns -1.
        int result = -1;
        try {
            Field f = youTubePlayer.getClass().getDeclaredField("b");
            f.setAccessible(true);

            Object playerService = f.get(youTubePlayer);
            f = playerService.getClass().getDeclaredField("a");
            f.setAccessible(true);
            Object streamTable = f.get(playerService);

            f = streamTable.getClass().getDeclaredField(label);
            f.setAccessible(true);
            Object streamEntry = f.get(streamTable);

            f = streamEntry.getClass().getDeclaredField("a");
            f.setAccessible(true);
            Object streamFormat = f.get(streamEntry);

            // getDeclaredField sees only fields declared by that exact class, so the value
            // inherited from the superclass is looked up there.
            f = streamFormat.getClass().getSuperclass().getDeclaredField("b");
            f.setAccessible(true);
            Object obj = f.get(streamFormat);

            result = Integer.parseInt(obj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Mutates and returns the same object. The buffer end time is set to the start-play time, and
     * create-to-play is start-play minus start-create, for example 2500 - 1000 = 1500, cast to
     * int.
     */
    public static VideoInfo fillTimingFields(VideoInfo videoInfo) {
        videoInfo.setBufferEndTimeOTT(videoInfo.getStartPlayTime());
        videoInfo.setCreate_to_play_timeOTT((int) (videoInfo.getStartPlayTime() - videoInfo.getStartCreateTime()));
        return videoInfo;
    }

    /**
     * MediaCodecList's count and index methods need API 16.
     */
    @TargetApi(16)
    public static boolean hasVp9Decoder() {
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            String name = mediaCodecInfo.getName();
            // Only decoders are considered, and the name match is case-insensitive.
            if (!mediaCodecInfo.isEncoder() && name != null && name.toLowerCase().contains("vp9")) {
                String lowerCase = name.toLowerCase();
                // Names containing omx.google are the platform's software codecs, so a match
                // counts only for another decoder; the first such decoder returns true.
                if (!lowerCase.contains("omx.google")) {

                    Log.i(TAG, "MediaCodecInfo:" + mediaCodecInfo.getName());
                    return true;
                }
            }
            mediaCodecInfo.isEncoder();
        }
        return false;
    }

    /**
     * Maps a height to YouTube's quality name. 1080, 1440 and 720 stay numeric, while 480→large,
     * 360→medium, 240→small, 144→tiny and 2160→highres. Any other value, including 0 for unknown,
     * gives "".
     */
    public static String getResolutionLabel(YouTubePlayer p) {
        int resolution = getResolution(p);
        String resolutionLabel = "";

        if (resolution == 1080) {
            resolutionLabel = "1080";
        } else {
            if (resolution == 1440) {
                resolutionLabel = "1440";
            } else {
                if (resolution == 720) {
                    resolutionLabel = "720";
                } else {
                    if (resolution == 480) {
                        resolutionLabel = "large";
                    } else {
                        if (resolution == 360) {
                            resolutionLabel = "medium";
                        } else {
                            if (resolution == 240) {
                                resolutionLabel = "small";
                            } else {
                                if (resolution == 144) {
                                    resolutionLabel = "tiny";
                                } else {
                                    if (resolution == 2160) {
                                        resolutionLabel = "highres";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return resolutionLabel;
    }

}

/*
 * Estimates a video's average bitrate and derives initial-buffer results from it, writing
 * everything back into the same VideoInfo. The bitrate source depends on the site name. "6rooms"
 * splits the traffic lines in the debug info into segments. "migu" probes the sizes of M3U8
 * segments until they cover the downloaded bytes. Any other site divides video size by duration.
 * An InitialBufferCalculator fed with samples from the verify result then finds where traffic
 * reaches 2-second, 4-second and user-defined buffer amounts, and the matching times, byte counts
 * and end speeds are stored. When the debug info is too short, the VideoInfo is returned
 * untouched.
 */
package com.norvedor.videoplayers.bufferindex;

import android.util.Log;

import com.norvedor.buffer.initial.BufferPoint;
import com.norvedor.buffer.initial.InitialBufferCalculator;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.entity.VideoInfo;
import com.norvedor.bitrate.ContentSizeProbe;
import com.norvedor.video.url.UrlListParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexRecalculator {
  private static final String LOG_TAG = "com.norvedor.videoplayers.a.a";

  private static double calcAverageBitrate(String[] hdVerifyDebugInfo_arr) {
    boolean streamingLegal = true;
    List<Integer> streamingIndexes = new ArrayList<>();
    long front_cut_size = 0;
    long curr_cut = 0;
    List<Double> cutVelocitys = new ArrayList<>();
    List<Integer> cutIndexes = new ArrayList<>();
    for (int debug_index = 1; debug_index < hdVerifyDebugInfo_arr.length; debug_index++) {
      String[] lineRecord_arr = hdVerifyDebugInfo_arr[debug_index].split(",");
      if (lineRecord_arr.length >= 3) {
        long preSize = 0, currSize = 0, nextSize = 0;
        // Any parse exception is printed and swallowed. Sizes not yet parsed stay 0, so a bad line
        // adds nothing to the running total.
        try {
          currSize = Long.parseLong(lineRecord_arr[3]);
          if (debug_index >= 2) {
            String[] preSplitAttr = hdVerifyDebugInfo_arr[debug_index - 1].split(",");
            preSize = Long.parseLong(preSplitAttr[3]);
          }
          if (debug_index < hdVerifyDebugInfo_arr.length - 1 && hdVerifyDebugInfo_arr[debug_index + 1].split(",").length >= 3) {
            nextSize = Long.parseLong(hdVerifyDebugInfo_arr[debug_index + 1].split(",")[3]);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        front_cut_size += currSize;//每100ms，将数据量加总
        // A segment opens on a line of at least 1000 bytes followed by a larger one, but only
        // while no segment is open. curr_cut snapshots the total including this line.
        if (currSize >= 1000 && nextSize > currSize
                && streamingLegal) {//某个100ms的数据大于一个特定的值，且在下一条100ms的数据大于这个值的情况下，我们就记为分片开始的地方。
          streamingIndexes.add(debug_index);//分片开始
          curr_cut = front_cut_size;//front_cut_size不变
          streamingLegal = false;
        }
        // A segment end is considered on a line of at most 5000 bytes that is smaller than the
        // previous one. diff counts the bytes after the opening line up to and including this one.
        if (currSize <= 5000 && preSize > currSize) {//最后一个100ms结束
          long diff = front_cut_size - curr_cut;//分片开始后累计的数据量
          // At or below 416000, the segment stays open and a later drop is tried again.
          if (diff <= 416000) {//不满足一个分片大小
            Log.i(LOG_TAG, "不满足一个分片大小跳出");
          } else if (diff > 704000) {//“超出分片大小”，一个分片大小范围（416000，704000）
            Log.i(LOG_TAG, "超出了一个分片的大小");
            if (streamingLegal == false) {
              Log.i(LOG_TAG, "--------------------超出分片大小后直接取上一个100ms作为分片的结束点----------------------");
              streamingLegal = true;
              cutIndexes.add(debug_index - 1);//取前一个100ms作为分片结束的点
              // An oversized segment ends at the previous line, so this line's bytes are taken
              // back out of diff.
              diff = diff - currSize;
              // For example, diff 600000 gives 600000 × 8 / 5 / 1024 = 937.5.
              cutVelocitys.add((double) diff * 8 / 5 / 1024);
            }
          } else {
            Log.i(LOG_TAG, "流量在一个正常的范围");
            if (streamingLegal == false) {
              streamingLegal = true;//正常分片结束
              cutIndexes.add(debug_index);//取当前100ms作为分片结束的点
              cutVelocitys.add((double) diff * 8 / 5 / 1024);
            }
          }
        }
      }
    }
    // A segment still open after the last line is closed at the array length with everything
    // accumulated since it opened.
    if (streamingLegal == false) {
      Log.i(LOG_TAG, "获取了最后一条记录作为分片结束的点");
      cutIndexes.add(hdVerifyDebugInfo_arr.length);
      long diff = front_cut_size - curr_cut;
      cutVelocitys.add((double) diff * 8 / 5 / 1024);
    }
    double aveVelocity = 0;
    int subordinateCount = 0;
    for (int i = 0; i < cutVelocitys.size(); i++) {
      double velocity = cutVelocitys.get(i);
      // Only values in (500, 1100] are averaged. For example, 937.5 and 1200 average to 937.5, and
      // with no value in range the result is 815.
      if (velocity > 500 && velocity <= 1100) {//速度在这个范围的认为是可信数据
        aveVelocity += velocity;
        subordinateCount++;
      }
    }
    if (subordinateCount > 0) {
      aveVelocity = aveVelocity / subordinateCount;
    } else {
      aveVelocity = 815;//默认值
    }
    Log.i(LOG_TAG, "视频最终的平均码率是" + aveVelocity);
    return aveVelocity;
  }

  private static boolean hasEnoughDebugInfo(VideoInfo videoInfo) {
    String hdVerifyDebugInfo = videoInfo.getHDVerifyDebugInfo();
    // A null string or one under 100 characters skips the whole recalculation.
    if (hdVerifyDebugInfo == null || hdVerifyDebugInfo.length() < 100) {
      Log.i(LOG_TAG, "_reCalcInitialBufferIndexes videoInfo入参数据量太小，不足以计算分片");
      return false;
    }
    return true;
  }

  public static VideoInfo recalcInitialBufferIndexes(VideoInfo videoInfo) {
    if (!hasEnoughDebugInfo(videoInfo)) {
      return videoInfo;
    }
    String[] hdVerifyDebugInfo_arr = videoInfo.getHDVerifyDebugInfo().split("\n");
    // With 10 lines or fewer the method returns before setting any bitrate.
    if (hdVerifyDebugInfo_arr.length <= 10) {
      Log.i(LOG_TAG, "_reCalcInitialBufferIndexes hdVerifyDebugInfo数据量太小，不足以计算分片");
      return videoInfo;
    }
    double averageBitrate;
    if (videoInfo.getWebsiteName().toLowerCase().equals("6rooms")) {
      averageBitrate = IndexRecalculator.calcAverageBitrate(hdVerifyDebugInfo_arr);
    } else if (videoInfo.getWebsiteName().toLowerCase().equals("migu")) {
      // For null content parseM3U8 returns an empty map, so both lists are null, and the segUrls
      // null check ends the loop before segDurations is touched.
      Map<String, List> info = parseM3U8(videoInfo.getYoukuM3U8Content());
      List<String> segUrls = info.get("segUrls");
      List<Float> segDurations = info.get("segDurations");
      ContentSizeProbe contentSizeProbe = new ContentSizeProbe();
      // Keeps everything through the last slash, so ".../a/b.m3u8" yields ".../a/", to which
      // relative segment names are appended.
      String absPath = videoInfo.getOriginalUrl().substring(0, videoInfo.getOriginalUrl().lastIndexOf("/") + 1);
      long videoSize = 0;
      float duration = 0;
      // The loop stops at the end of the shorter list, or once the probed sizes reach the total
      // downloaded bytes, so only segments covering downloaded data are probed.
      for (int i = 0; segUrls != null && i < segUrls.size() && i < segDurations.size() && videoSize < videoInfo.getTotal_dl_bytes(); i++) {
        String segUrl = segUrls.get(i);
        videoSize += contentSizeProbe.getFileSize(absPath + segUrl, 0);
        duration += segDurations.get(i);
      }
      if (duration > 0) {
        BigDecimal h1 = new BigDecimal(videoSize * 8);
        BigDecimal h2 = new BigDecimal(duration * 1024);
        // The int argument 4 is BigDecimal's ROUND_HALF_UP, and the result takes h1's scale of 0.
        // For example, 1,000,000 bytes over 10 s gives 8,000,000 / 10240 = 781.25, which rounds to
        // 781.
        averageBitrate = h1.divide(h2, 4).doubleValue();
      } else {
        averageBitrate = 0;
      }
    } else {
      long videoSize = videoInfo.getVideoSize();
      long totalTime = videoInfo.getDuration();
      if (totalTime > 0) {
        BigDecimal h1 = new BigDecimal(videoSize * 8 * 1000);
        BigDecimal h2 = new BigDecimal(totalTime * 1024);
        // The same rounding applies here. For example, 1,000,000 bytes with a duration of 10000
        // gives 8,000,000,000 / 10,240,000 = 781.25, which rounds to 781.
        averageBitrate = h1.divide(h2, 4).doubleValue();
      } else {
        averageBitrate = 0;
      }
    }
    // A bitrate of 0 is stored too, which makes all three buffer amounts below 0.
    videoInfo.setBitrate(averageBitrate);
    InitialBufferCalculator calculator = new InitialBufferCalculator();
    calculator.setSamples(InitialBufferCalculator.parseTrafficLog(videoInfo.getHDVerifyResult()));
    calculator.setListener(new VideoInfoBufferListener(videoInfo));
    //init buffer size: 4 s, 2 s
    int traffic4MBin8 = (int) (4 * averageBitrate / 8);
    // Each amount is seconds × bitrate / 8, truncated. A bitrate of 800 gives 400 for 4 seconds
    // and 200 for 2 seconds.
    int traffic2MBin8 = (int) (2 * averageBitrate / 8);
    int trafficUserDefinedIn8 = (int) (((double) videoInfo.getInitialBufferSizeUserDefined()) * averageBitrate / 8);
    BufferPoint pInitTraffic2M = calculator.calcBufferEndTraffic(traffic2MBin8);
    BufferPoint pInitTraffic4M = calculator.calcBufferEndTraffic(traffic4MBin8);
    BufferPoint pInitTrafficUserDefined = calculator.calcBufferEndTraffic(trafficUserDefinedIn8);
    // The end speeds are computed and stored even when the matching buffer point is null. In that
    // case only the time, byte and end-time fields are left unchanged.
    double start_init_download_speed = InitialBufferController.calcInitEndSpeed(calculator.getSamples(), traffic4MBin8);
    videoInfo.setInitEndDLSpeed(start_init_download_speed);
    if (pInitTraffic4M != null) {
      videoInfo.setCreate_to_play_time((int) pInitTraffic4M.timeMs);
      videoInfo.setFirstBufRxBytesFromCreate((int) pInitTraffic4M.rxBytes);
      videoInfo.setBufferEndTime(videoInfo.getStartCreateTime() + pInitTraffic4M.timeMs);
    }
    double start_init_download_speed_user_defined = InitialBufferController.calcInitEndSpeed(calculator.getSamples(), trafficUserDefinedIn8);
    videoInfo.setInitEndDLSpeedUserDefined((int) start_init_download_speed_user_defined);
    if (pInitTrafficUserDefined != null) {
      videoInfo.setCreate_to_play_timeUserDefined((int) pInitTrafficUserDefined.timeMs);
      videoInfo.setFirstBufRxBytesFromCreateUserDefined((int) pInitTrafficUserDefined.rxBytes);
      videoInfo.setBufferEndTimeUserDefined(videoInfo.getStartCreateTime() + pInitTrafficUserDefined.timeMs);
    }
    double start_init_download_speed_2seconds = InitialBufferController.calcInitEndSpeed(calculator.getSamples(), traffic2MBin8);
    videoInfo.setInitEndDLSpeed2Seconds((int) start_init_download_speed_2seconds);
    if (pInitTraffic2M != null) {
      videoInfo.setCreate_to_play_time2Seconds((int) pInitTraffic2M.timeMs);
      videoInfo.setFirstBufRxBytesFromCreate2Seconds((int) pInitTraffic2M.rxBytes);
      videoInfo.setBufferEndTime2Seconds(videoInfo.getStartCreateTime() + pInitTraffic2M.timeMs);
    }
    return videoInfo;
  }

  /**
   * Returns a map holding "segUrls" and "segDurations". The two lists are filled independently and
   * may differ in length, which is why the caller bounds its loop by both.
   */
  private static Map<String, List> parseM3U8(String content) {
    Map<String, List> result = new HashMap<>();
    if (content == null) {
      return result;
    }
    List<String> segUrls = new ArrayList<>();
    List<Float> segDurations = new ArrayList<>();
    String[] m3u8Array = content.split("\n");
    for (String str : m3u8Array) {
      if (str.contains("#EXTINF")) {
        String strDuration = str.substring(str.indexOf(":") + 1, str.length());
        // Keeps the text before the first comma, trimmed, so "#EXTINF:10.0,\r" yields "10.0".
        String result1 = str.substring(str.indexOf(":") + 1).replaceAll(",.*", "").trim();
        // strDuration is a substring result and is never null, so isNumber alone decides whether a
        // duration is kept.
        if (strDuration != null && UrlListParser.isNumber(result1)) {
          float duration = Float.parseFloat(result1);
          segDurations.add(duration);
        }
      }
      // Any non-tag line containing "ts" counts as a segment URL, whether or not it had a duration.
      if (str.contains("ts") && !str.startsWith("#")) {
        segUrls.add(str);
      }
    }
    result.put("segUrls", segUrls);
    result.put("segDurations", segDurations);
    return result;
  }
}

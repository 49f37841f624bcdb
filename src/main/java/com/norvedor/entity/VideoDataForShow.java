/*
 * Turns a video test result, given as a POVideo or a VideoInfo, into scored form for display.
 * transfer picks a scoring mode from the site name and test flags. transfer(int) then adjusts
 * timing fields on a clone, scores it with VideoQoeMetrics, writes the scores back and returns the
 * same kind of object it was given.
 */
package com.norvedor.entity;

import android.util.Log;

import com.lorsavan.dataanalyze.params.NetworkTypeClassifier;
import com.norvedor.metrics.VideoQoeMetrics;

public class VideoDataForShow<T> {

  private static final String TAG = VideoDataForShow.class.getName();
  public static final int MODE_UserDefined_8RTT = 0;
  public static final int MODE_4s_8RTT = 1;
  public static final int MODE_4s_OTT = 2;
  public static final int MODE_OTT_OTT = 3;
  private T inputObj;
  private VideoInfo videoInfo;
  private VideoQoeMetrics vmosInfoForShow;
  private int mode;

  /**
   * Upper-cases whatever the classifier returns and rewrites only "WIFI", so "wifi" becomes "WiFi"
   * and anything else stays upper-case.
   */
  public static String getnetworkType(String networkType) {
    String nt = NetworkTypeClassifier.classify(networkType).toUpperCase();
    if (nt.equals("WIFI")) {
      return "WiFi";
    } else {
      return nt;
    }
  }

  public VideoDataForShow(T inputObj) {
    this.inputObj = inputObj;
    if (this.inputObj instanceof POVideo) {
      videoInfo = new VideoTransfer().toVideoInfo((POVideo) inputObj);
    } else if (this.inputObj instanceof VideoInfo) {
      videoInfo = (VideoInfo) this.inputObj;
    } else {
      // videoInfo stays null here, so a later transfer() throws NullPointerException on its first
      // read of it.
      Log.e(TAG, "输入类型错误，无法转换");
    }
  }

  /**
   * vmosInfoForShow must be assigned first, because each copy below reads the metrics through its
   * getter.
   */
  private void assignVMOSInfo(VideoInfo video, boolean judgeResolution) {
    vmosInfoForShow = new VideoQoeMetrics(video, judgeResolution);
    video.setBitrate(getVmosInfoForShow().getBitRate());
    video.setVMOS(getVmosInfoForShow().getMos());
    video.setSQuality(getVmosInfoForShow().getBitrateScore());
    video.setSLoading(getVmosInfoForShow().getResolutionScore());
    video.setStallingRatio(getVmosInfoForShow().getBufferRatio());
    video.setSStalling(getVmosInfoForShow().getCodecScore());
    video.setInitialBufferingDownlinkRateUserperceived(getVmosInfoForShow().getFirstBufBitrate());
    video.setInitialBufferingDurationUserPercept(getVmosInfoForShow().getCreateToPlayTime());
    video.setNetworktype(getnetworkType(video.getNetworktype()));
  }

  public VideoQoeMetrics getVmosInfoForShow() {
    return vmosInfoForShow;
  }

  /**
   * 选择模式，返回输入输出对象的类型
   */
  @SuppressWarnings("unchecked")
  public T transfer() {
    // Only stimulation-mode YouTube runs with flag pairs (0,0), (0,1) or (1,0) leave this default,
    // so the pair (1,1) keeps it. A stimulation-mode migu site then overrides any earlier choice.
    // YouTube must match exactly, while migu only has to appear within the name.
    mode = MODE_UserDefined_8RTT;
    // 如果YouTube采用4s+ott
    if (videoInfo.getIsStimulationMode() == 1
        && (videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().equals("youtube"))) {
      if (videoInfo.getUse8RTTInYouTubeOTTMode() == 0
          && videoInfo.getIsUseOTTBufferInYouTubeOTTMode() == 0) {
        mode = MODE_4s_OTT;
      } else if (videoInfo.getUse8RTTInYouTubeOTTMode() == 0
          && videoInfo.getIsUseOTTBufferInYouTubeOTTMode() == 1) {
        mode = MODE_OTT_OTT;
      } else if (videoInfo.getUse8RTTInYouTubeOTTMode() == 1
          && videoInfo.getIsUseOTTBufferInYouTubeOTTMode() == 0) {
        mode = MODE_4s_8RTT;
      }
    }
    // 如果是MIGU，ott测试
    if ((videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().contains("migu"))
        && videoInfo.getIsStimulationMode() == 1) {
      mode = MODE_OTT_OTT;
    }
    return transfer(mode);
  }

  /**
   * 第三方选择模式，返回输入输出对象的类型
   * 
   * @param mode 模式id
   */
  @SuppressWarnings("unchecked")
  public T transfer(int mode) {
    // An unknown mode reaches the default branch, so the clone comes back unscored and
    // vmosInfoForShow keeps its previous value, which is null on a first call.
    VideoInfo video = new VideoTransfer().cloneVideo(videoInfo);
    this.mode = mode;
    switch (mode) {
      case MODE_UserDefined_8RTT:
        // Douyin, matched case-insensitively, is scored with its recorded timings; other sites
        // first take their user-defined start time and bytes.
        if (video.getWebsiteName() != null && video.getWebsiteName().toLowerCase().equals("douyin")) {
          assignVMOSInfo(video, false);
        } else {
          video.setCreate_to_play_time(video.getCreate_to_play_timeUserDefined());
          video.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreateUserDefined());
          assignVMOSInfo(video, false);
        }
        break;
      case MODE_4s_8RTT:
        assignVMOSInfo(video, false);
        break;
      case MODE_OTT_OTT:
        video.setCreate_to_play_time(video.getCreate_to_play_timeOTT());
        video.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreateOTT());
        if (video.getWebsiteName() != null && video.getWebsiteName().contains("migu")) {
          assignVMOSInfo(video, false);
          break;
        }
        // other sites fall through to the 4s+OTT evaluation
      case MODE_4s_OTT:
        assignVMOSInfo(video, true);
        break;
      default:
        break;
    }
    // A POVideo input gets a new POVideo filled by entityTranslate; any other input gets the
    // scored clone itself.
    if (inputObj instanceof POVideo) {
      return (T) new VideoTransfer().entityTranslate(video, new POVideo());
    } else {
      return (T) video;
    }
  }
}

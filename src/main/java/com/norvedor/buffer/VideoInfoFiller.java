/*
 * Copies profile fields into a VideoInfo and derives its format, simulation flag and test type
 * from the URL and the website name. setVideoInfo must be called first, because fillFrom and
 * format detection write straight to that object. Optional profile fields that are null, rejected
 * as non-numeric or not positive leave the existing VideoInfo values untouched.
 */
package com.norvedor.buffer;

import android.content.Context;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.UrlListParser;

public class VideoInfoFiller {

    private static final String TAG = VideoParamRecorder.class.getName();
    private Context context;

    private VideoInfo videoInfo;

    public VideoInfoFiller(Context context){
        this.context=context;
    }

    /**
     * Substrings are tested in the order flv, mp4, f4v, so a URL containing both mp4 and f4v is
     * labelled mp4; a null or unmatched URL gives unknown.
     */
    private void detectVideoFormat(String url) {
        if (url != null) {
            if (url.contains("flv")) {
                this.videoInfo.setVideoFormat("flv");
                return;
            }
            if (url.contains("mp4")) {
                this.videoInfo.setVideoFormat("mp4");
                return;
            }
            if (url.contains("f4v")) {
                this.videoInfo.setVideoFormat("f4v");
                return;
            }
        }
        this.videoInfo.setVideoFormat("unknown");
    }


    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo=videoInfo;
    }

    public void fillFrom(ProfileVideoInfo profileVideoInfo) {
        if (profileVideoInfo.getRealUrl() != null) {
            this.videoInfo.setVideoURL(profileVideoInfo.getRealUrl());
        }
        if (profileVideoInfo.getWebsiteName() != null) {
            this.videoInfo.setWebsiteName(profileVideoInfo.getWebsiteName());
        }
        // The size is parsed only when UrlListParser.isNumber accepts the string.
        if (profileVideoInfo.getSize() != null && UrlListParser.isNumber(profileVideoInfo.getSize())) {
            this.videoInfo.setVideoSize(Long.parseLong(profileVideoInfo.getSize()));
        }
        if (profileVideoInfo.getQuality() != null) {
            this.videoInfo.setQuality(profileVideoInfo.getQuality());
        }

        if (profileVideoInfo.getDuration() > 0) {
            this.videoInfo.setDuration(profileVideoInfo.getDuration());
        }

        this.videoInfo.setPublic(profileVideoInfo.isSelected());
        String videoUrl = profileVideoInfo.getRealUrl();
        String videoFormat = profileVideoInfo.getFormat();

        // An explicit profile format wins; the URL is inspected only when no format is given.
        if (videoFormat == null) {
            this.detectVideoFormat(videoUrl);
        } else {
            this.videoInfo.setVideoFormat(videoFormat);
        }

        // Test type is the quality plus a protocol suffix; the branches below are tried in order,
        // so a name matching several keywords takes the first match, and an unmatched name gets
        // HPD.
        String websiteName = this.videoInfo.getWebsiteName();

        // Migu sites get the simulation flag only when proxy simulate mode is enabled in
        // preferences.
        if (websiteName != null && websiteName.toLowerCase().contains("migu")) {
            if (TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                videoInfo.setIsStimulationMode(1);
            }
        }

        //youku的仿真器目前只支持youku_hpd
        if (websiteName != null && websiteName.toLowerCase().contains("youku")) {
            if (websiteName.toLowerCase().contains("youku_hpd")) {//是仿真模式
                this.videoInfo.setTestType(this.videoInfo.getQuality() + " HPD");
                this.videoInfo.setIsStimulationMode(1);
            } else {//是真实的网络环境
                this.videoInfo.setTestType(this.videoInfo.getQuality() + " HLS");
            }
        } else if (websiteName != null && websiteName.toLowerCase().contains("sohu")) {
            this.videoInfo.setTestType(this.videoInfo.getQuality() + " HLS");

        } else if (websiteName != null && websiteName.toLowerCase().contains("local")) {
            // Local sources are HLS when the URL contains m3u8 and HPD otherwise.
            if ((this.videoInfo.getVideoURL()).contains("m3u8")) {
                this.videoInfo.setTestType(this.videoInfo.getQuality() + " HLS");
            } else {
                this.videoInfo.setTestType(this.videoInfo.getQuality() + " HPD");

            }
        } else if (websiteName != null && websiteName.toLowerCase().contains("iqiyi")) {
            // Only iqiyi_hls names are flagged as simulation; other iqiyi names get HPD.
            if (websiteName.toLowerCase().contains("iqiyi_hls")) {//是仿真模式
                this.videoInfo.setTestType(this.videoInfo.getQuality() + " HLS");
                this.videoInfo.setIsStimulationMode(1);
            } else {//是真实的网络环境
                this.videoInfo.setTestType(this.videoInfo.getQuality() + " HPD");
            }
        } else if (websiteName != null && websiteName.toLowerCase().contains("6rooms")) {
            // 6rooms gets a fixed test type that ignores quality.
            this.videoInfo.setTestType("600P LIVE HLS");
        } else if ((websiteName != null && websiteName.toLowerCase().contains("douyu")) ||
                (websiteName != null && websiteName.toLowerCase().contains("inke"))) {
            this.videoInfo.setTestType(this.videoInfo.getQuality() + " HLS");
        } else {
            this.videoInfo.setTestType(this.videoInfo.getQuality() + " HPD");
        }

        // Runs after the chain and overrides it: a name equal to migu in any letter case becomes
        // HLS, while a longer name such as migu_live keeps the HPD from the default branch.
        if (websiteName != null && websiteName.toLowerCase().equals("migu")) {
            this.videoInfo.setTestType(this.videoInfo.getQuality() + " HLS");
        }

    }
}

package com.ralverix.uistatesImpl;

import android.util.Log;
import android.widget.Toast;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.bitrate.PackageVersionUtils;
import com.norvedor.buffer.VideoParamRecorder;
import com.norvedor.entity.LBSInformation;
import com.norvedor.entity.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeoutException;

/**
 * Gets ServerResolver's "1", "0" or null. The data handed on comes from the owner's fields set by
 * earlier steps, not from the value itself.
 */
class UrlSubscriber extends rx.Subscriber<String> {
    final VideoUrlLoader owner;

    UrlSubscriber(VideoUrlLoader loader) {
        owner = loader;
    }

    @Override
    public void onCompleted() {
        Log.i(VideoUrlLoader.TAG, "Thread - " + Thread.currentThread().getName() + ", 获取地址完成 onCompleted");
    }

    @Override
    public void onNext(String s) {
        // Null means an earlier step had no input, either no country code or no video URL, and the
        // presenter is told to cancel.
        if (s == null) {
            owner.presenter.onTestCancel();
            return;
        }
        s.equals("0");
        TestProfileData data = new TestProfileData();
        data.setProfileType(owner.currentSource);
        data.setName(owner.streamUrl);

        Log.i(VideoUrlLoader.TAG, "Thread - " + Thread.currentThread().getName() + ", 获取地址完成 on Next: " + s);
        // "1" and "0" both end here as a parse success with the owner's source, stream and IP
        // info.
        owner.presenter.onUrlParseSuccess(owner.currentSource, owner.streamUrl, owner.ipInfo);
    }

    @Override
    public void onError(Throwable e) {
        // Only timeouts are handled. Other errors are logged and the test is cancelled.
        if (e instanceof TimeoutException) {
            Log.i(VideoUrlLoader.TAG, "获取地址失败 - 原因是超时TimeoutException");
            // Without connectivity the test is cancelled instead of being recorded as a failure.
            if (!NetworkUtil.isNetworkConnected(owner.context)) {
                owner.presenter.onTestCancel();
            } else {
                if (owner.retried) {
                    return;
                } else {
                    Log.i(VideoUrlLoader.TAG, " WAIT_MAX_EXE_TIMEOUT： 50seconds");
                    VideoInfo videoInfo = new VideoInfo();
                    if (owner.urlParser != null) {
                        // Re-read from the parser, since the timeout can fire before
                        // SourceSelector assigns currentSource.
                        owner.currentSource = owner.urlParser.getResult();
                    }
                    if (owner.currentSource != null) {
                        videoInfo.setOriginalUrl(owner.currentSource.getOriginalUrl());
                        videoInfo.setQuality(owner.currentSource.getQuality());
                        videoInfo.setWebsiteName(owner.currentSource.getWebsiteName());
                    }
                    if (owner.currentSource != null && owner.currentSource.getNote() != null) {
                        videoInfo.setOpenServerStatus(owner.currentSource.getNote());
                    }
                    // The failure is recorded and uploaded like a normal result, tagged
                    // URL_PARSE_FAIL.
                    videoInfo.setVideoBufferInitialFailureReasons("URL_PARSE_FAIL");
                    VideoParamRecorder recorder = new VideoParamRecorder(owner.context);
                    recorder.setVideoInfo(videoInfo);
                    recorder.fillOperatorInfo();
                    recorder.fillLbsInfo(LBSInformation.getInstance());
                    VideoInfo info = recorder.getVideoInfo();
                    // A local source under open server test is reported as "OpenServer".
                    if (info.getWebsiteName() != null && info.getWebsiteName().equals("local") && TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
                        info.setWebsiteName("OpenServer");
                    }
                    info.setAPPVersionName("speedvideo_" + PackageVersionUtils.getVersionName(owner.context, owner.context.getPackageName()));
                    info.setYouTubeAppVersion(com.google.android.youtube.player.YouTubeIntents.getInstalledYouTubeVersionName(owner.context));

                    // The original URL keeps only its first 500 characters; a 620-character URL
                    // keeps characters 0 to 499.
                    if (info != null && info.getOriginalUrl() != null && info.getOriginalUrl().length() > 500) {
                        info.setOriginalUrl(info.getOriginalUrl().substring(0, 500));
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // The same instant is stored twice: formatted to milliseconds in the default
                    // time zone, and as epoch millis.
                    info.setTmpStartCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(currentTimeMillis)));
                    info.setStartCreateTime(currentTimeMillis);
                    owner.sendVideoInfo(info);
                    Toast.makeText(owner.context, "Already Completed Tests： " + VideoTestManager.getInstance().getCompletedTests() + ": Test Fail", Toast.LENGTH_LONG).show();
                    // The upload runs on the thread pool, so restart is requested without waiting
                    // for it.
                    owner.presenter.onTestRestart();
                }
            }
        } else {
            Log.i(VideoUrlLoader.TAG, "获取地址失败", e);
            owner.presenter.onTestCancel();
        }
    }
}

/*
 * Receives the end of the URL-resolution chain and turns it into listener calls on the owning
 * SpeedTestStarter. A non-null value leads to onParseSuccess; a null value or a non-timeout error
 * leads to onSkip. A timeout leads to onSkip when the network is down. Otherwise, unless the owner
 * is already sending, it builds and sends a failure record, shows a toast and calls onRetry.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;
import android.widget.Toast;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.bitrate.PackageVersionUtils;
import com.norvedor.entity.LBSInformation;
import com.norvedor.entity.VideoInfo;
import com.norvedor.buffer.VideoParamRecorder;

import java.util.concurrent.TimeoutException;

import rx.Subscriber;

/**
 * SpeedTestStarter 的 Subscriber
 */

class UrlParseSubscriber extends Subscriber<String> {
    final SpeedTestStarter owner;

    UrlParseSubscriber(SpeedTestStarter speedTestStarter) {
        owner = speedTestStarter;
    }

    @Override
    public void onCompleted() {
        Log.i(SpeedTestStarter.TAG, "Thread - " + Thread.currentThread().getName() + ", \u83b7\u53d6\u5730\u5740\u5b8c\u6210 onCompleted");
    }

    @Override
    public void onError(Throwable throwable) {
        // A timeout is handled below. Any other error is logged and reported to the listener as
        // a skip.
        if (throwable instanceof TimeoutException) {
            Log.i(SpeedTestStarter.TAG, "\u83b7\u53d6\u5730\u5740\u5931\u8d25 - \u539f\u56e0\u662f\u8d85\u65f6TimeoutException");

            // 网络断开造成超时
            if (!NetworkUtil.isNetworkConnected(owner.context)) {
                // With no connection the timeout is put down to the network, so nothing is
                // recorded and the test is skipped.
                owner.listener.onSkip();
            } else if (!owner.isSending) {
                // 超时未取得地址，上传一条失败记录
                Log.i(SpeedTestStarter.TAG, " WAIT_MAX_EXE_TIMEOUT\uff1a 50seconds");
                // Reached only when connected and owner.isSending is false; when isSending is
                // true, no listener method is called at all.
                VideoInfo videoInfo = new VideoInfo();
                if (owner.uploader != null) {
                    // The uploader's result, when there is an uploader, replaces serverStatus;
                    // that result may be null, hence the checks below.
                    owner.serverStatus = owner.uploader.getResult();
                }
                if (owner.serverStatus != null) {
                    videoInfo.setOriginalUrl(owner.serverStatus.getOriginalUrl());
                    videoInfo.setQuality(owner.serverStatus.getQuality());
                    videoInfo.setWebsiteName(owner.serverStatus.getWebsiteName());
                }
                if (owner.serverStatus != null && owner.serverStatus.getNote() != null) {
                    videoInfo.setOpenServerStatus(owner.serverStatus.getNote());
                }
                // Every timeout record carries this failure reason, whichever fields above were
                // filled.
                videoInfo.setVideoBufferInitialFailureReasons("URL_PARSE_FAIL");

                VideoParamRecorder paramRecorder = new VideoParamRecorder(owner.context);
                paramRecorder.setVideoInfo(videoInfo);
                paramRecorder.fillOperatorInfo();
                paramRecorder.fillLbsInfo(LBSInformation.getInstance());
                VideoInfo videoInfo1 = paramRecorder.getVideoInfo();
                // A "local" site name, set by CountryVideoSourceFunc, is reported as OpenServer
                // only while the open video server setting is on.
                if (videoInfo1.getWebsiteName() != null && videoInfo1.getWebsiteName().equals("local")) {
                    if (TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
                        videoInfo1.setWebsiteName("OpenServer");
                    }
                }

                videoInfo1.setAPPVersionName("speedvideo_" + PackageVersionUtils.getVersionName(owner.context, owner.context.getPackageName()));
                videoInfo1.setYouTubeAppVersion(com.google.android.youtube.player.YouTubeIntents.getInstalledYouTubeVersionName(owner.context));
                // Caps the original URL at 500 characters; for example, a 620-character URL keeps
                // characters 0 to 499.
                if (videoInfo1 != null && videoInfo1.getOriginalUrl() != null && videoInfo1.getOriginalUrl().length() > 500) {
                    videoInfo1.setOriginalUrl(videoInfo1.getOriginalUrl().substring(0, 500));
                }
                // The record is handed off before the listener is told to retry.
                owner.sendVideoInfo(videoInfo1);
                Toast.makeText(owner.context, "Already Completed Tests\uff1a " + VideoTestManager.getInstance().getCompletedTests() + ":" + " Test Fail", Toast.LENGTH_LONG).show();
                owner.listener.onRetry();
            }
        } else {
            Log.i(SpeedTestStarter.TAG, "\u83b7\u53d6\u5730\u5740\u5931\u8d25", throwable);
            owner.listener.onSkip();
        }
    }


    @Override
    public void onNext(String aBoolean) {
        // Null means an earlier stage gave up, so the test is skipped.
        if (aBoolean == null) {
            owner.listener.onSkip();
        } else {
            aBoolean.equals("0");
            UrlParseResult urlParseResult = new UrlParseResult();
            urlParseResult.setProfile(owner.serverStatus);
            urlParseResult.setUrl(owner.operatorName);

            Log.i(SpeedTestStarter.TAG, "Thread - " + Thread.currentThread().getName() + ", \u83b7\u53d6\u5730\u5740\u5b8c\u6210 on Next: " + aBoolean);
            // Any non-null value, "1" or "0" from VideoUrlParseFunc, reaches this success call;
            // the value itself only appears in the log.
            owner.listener.onParseSuccess(owner.serverStatus, owner.operatorName, owner.ipInfo);
        }
    }
}

/*
 * On its own thread, builds one POVideo record from a VideoInfo and starts uploads of the same
 * one-item list to several targets in turn. The first two targets are the uploader's default and a
 * fixed cloud address. Behind feature flags come a fixed alternate address and one or two operator
 * addresses. Each target gets its own callback, which sets a separate flag on the shared POVideo
 * and saves it, so the record tracks which targets received it.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.lorsavan.log.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

    class VideoUploadThread2 extends Thread {
        final VideoTestPresenter presenter;

        final VideoInfo videoInfo;

        VideoUploadThread2(VideoTestPresenter presenter, String threadName, VideoInfo videoInfo) {
            super(threadName);
            this.presenter = presenter;
            this.videoInfo = videoInfo;

        }

        @Override
        public void run() {
            List<Object> objectList = new ArrayList<Object>();
            objectList.add(videoInfo);

            // All four flags start false, so only a callback's success can set them. The one
            // exception is the third flag, which this thread sets when there is no second host.
            final POVideo poVideo = new POVideo();
            poVideo.setUploaded(false);
            poVideo.setIsUploadedToAlternateIp(false);
            poVideo.setUploadedToHuaweiCloudIp(false);
            poVideo.setIsUploadedToThirdIp(false);
            VideoTransfer vf = new VideoTransfer();
            vf.storeRecord(videoInfo, poVideo);

            Logger.getInstance().log(VideoTestPresenter.TAG, "RecordOnDuploadVideoTestResultestroy:data prepare to upload");

            VideoRecordUploader uploader = new VideoRecordUploader(objectList);
            uploader.upload(new PrimaryUploadCallback(this, poVideo, objectList));
            VideoRecordUploader uploaderHuawei = new VideoRecordUploader(objectList, "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            uploaderHuawei.upload(new HuaweiUploadCallback(this, poVideo, objectList));
            if (AppConfig.featureU) {
                VideoRecordUploader uploaderCU = new VideoRecordUploader(objectList, "https://203.0.113.20/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                uploaderCU.upload(new CuccUploadCallback2(this, poVideo));
            }

            if (AppConfig.featureB) {
                String url = "";
                String[] videoInfos = VideoTestManager.getInstance().getVideoUrls();
                // Entered when at least one host is configured, or when the result title is
                // non-null and non-empty. With neither, no operator upload happens.
                if (videoInfos != null && videoInfos.length > 0 || AppConfig.featureB && VideoTestManager.getInstance().getResultTitle() != null && !VideoTestManager.getInstance().getResultTitle().equals("")) {
                    // Operator target: configured address first, otherwise chosen by region
                    if (videoInfos != null && videoInfos.length > 0) {
                        url = "https://" + videoInfos[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    } else if (VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                        url = "https://203.0.113.30/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    } else if (VideoTestManager.getInstance().getResultTitle().contains("天津")) {
                        url = "https://203.0.113.40/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    } else {
                        // The return ends run, so the third-target step below is skipped too and
                        // that flag stays false in the saved record.
                        Log.i(VideoTestPresenter.TAG, "upload url is null ,upload fail");
                        return;
                    }
                    VideoRecordUploader uploaderOperator = new VideoRecordUploader(objectList, url);
                    uploaderOperator.upload(new OperatorUploadCallback(this, poVideo, url));
                    String url2 = "";
                    // This step needs a second host; a single host gives only the operator upload
                    // above.
                    if (videoInfos != null && videoInfos.length > 1) {
                        url2 = "https://" + videoInfos[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                        VideoRecordUploader uploaderOperator2 = new VideoRecordUploader(objectList, url2);
                        ThirdOperatorUploadCallback callback = new ThirdOperatorUploadCallback(this, poVideo, url2);
                        uploaderOperator2.upload(callback);
                    } else {
                        // No third target: mark it as done
                        DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
                        // This branch is also reached when no hosts are configured and the
                        // operator URL came from the title.
                        poVideo.setIsUploadedToThirdIp(true);
                        dbHelperForPOVideo.update(poVideo);
                    }
                }
            }
        }
    }

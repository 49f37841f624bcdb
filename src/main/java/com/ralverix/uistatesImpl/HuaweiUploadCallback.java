/*
 * Handles the first upload to a fixed cloud address and owns the one retry for it. On result 1 it
 * sets the cloud flag on the shared POVideo and saves it. On any other result it builds a fresh
 * uploader over the same list and target. It hands that uploader a HuaweiRetryUploadCallback
 * wrapping itself, so the retry can reach the same record.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

    class HuaweiUploadCallback implements UploadCallback {
        final VideoUploadThread2 uploadThread;

        final POVideo video;

        /**
         * Kept only so that a failed attempt can resend exactly the same payload.
         */
        final List uploadList;

        HuaweiUploadCallback(VideoUploadThread2 uploadThread, POVideo video, List uploadList) {
            this.uploadThread = uploadThread;
            this.video = video;
            this.uploadList = uploadList;
        }

        @Override
        public void onResult(int result, Throwable errorThrowable, Object extraMsg) {
            DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
            if (result == 1) {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud success" + video.getTmpStartCreateTime() + "upload url is:https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                video.setUploadedToHuaweiCloudIp(true);
                dbHelperForPOVideo.update(video);
            } else {
                VideoRecordUploader uploaderHuawei = new VideoRecordUploader(uploadList, "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                uploaderHuawei.upload(new HuaweiRetryUploadCallback(this));
            }
        }
    }

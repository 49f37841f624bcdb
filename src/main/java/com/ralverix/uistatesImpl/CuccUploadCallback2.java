/*
 * Handles the result of the upload that VideoUploadThread2 sends to a fixed alternate address when
 * AppConfig.featureU is set. A result of 1 counts as success: the shared POVideo gets its
 * alternate-address flag set and is written back through DbHelper. Any other result is only
 * logged, and no retry is made.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

    class CuccUploadCallback2 implements UploadCallback {
        final VideoUploadThread2 uploadThread;

        final POVideo video;

        CuccUploadCallback2(VideoUploadThread2 uploadThread, POVideo video) {
            this.uploadThread = uploadThread;
            this.video = video;
        }


        @Override
        public void onResult(int result, Throwable errorThrowable, Object extraMsg) {
            DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
            // Only the code 1 means success; every other value, including 0 and negatives, goes to
            // the log-only branch.
            if (result == 1) {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success" + video.getTmpStartCreateTime() + "upload url is:https://203.0.113.20/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                // OperatorUploadCallback sets this same flag, so success on either path marks the
                // record as sent to an alternate address.
                video.setIsUploadedToAlternateIp(true);
                dbHelperForPOVideo.update(video);
            } else {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail" + video.getTmpStartCreateTime() + "upload url is:https://203.0.113.20/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            }
        }
    }

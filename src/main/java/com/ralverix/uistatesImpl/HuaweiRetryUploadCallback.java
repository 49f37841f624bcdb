/*
 * Handles the second and last attempt at the fixed cloud address, which HuaweiUploadCallback
 * starts after its first try fails. The record is taken from the earlier callback, so both
 * attempts update the same POVideo object. On result 1 the cloud flag is set and saved. Any other
 * result is logged with the second-try marker, and nothing more happens.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

    class HuaweiRetryUploadCallback implements UploadCallback {
        final HuaweiUploadCallback previousCallback;

        HuaweiRetryUploadCallback(HuaweiUploadCallback previousCallback) {
            this.previousCallback = previousCallback;
        }

        @Override
        public void onResult(int result, Throwable errorThrowable, Object extraMsg) {
            DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
            if (result == 1) {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud success(Second)" + previousCallback.video.getTmpStartCreateTime() + "upload url is:https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                // This is the same flag the first attempt sets, so the saved record does not show
                // which try succeeded.
                previousCallback.video.setUploadedToHuaweiCloudIp(true);
                dbHelperForPOVideo.update(previousCallback.video);
            } else {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud fail(Second)" + previousCallback.video.getTmpStartCreateTime() + "upload url is:https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            }
        }
    }

/*
 * Handles the second and last upload attempt started by HuaweiUploadCallback2. Result 1 sets the
 * record's uploaded-to-cloud flag on the parent's POVideo and saves it; any other result only
 * logs, and no further retry follows.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.db.DbHelper;

class HuaweiUploadRetryCallback implements UploadCallback {
    final HuaweiUploadCallback2 parent;

    HuaweiUploadRetryCallback(HuaweiUploadCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int result, Throwable error, Object data) {
        DbHelper helper = new DbHelper();
        if (result == 1) {
            Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud success(Second)" + this.parent.video.getTmpStartCreateTime() + "upload url is:" + "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            // This is the same POVideo object the first callback held, so either success path
            // updates that one record.
            this.parent.video.setUploadedToHuaweiCloudIp(true);
            helper.update(this.parent.video);
            return;
        }
        Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud fail(Second)" + this.parent.video.getTmpStartCreateTime() + "upload url is:" + "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
    }
}

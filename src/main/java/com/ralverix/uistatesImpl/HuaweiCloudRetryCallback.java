/*
 * Records how the second attempt at the fixed cloud address ends, after HuaweiCloudUploadCallback
 * saw the first attempt fail. It reaches the record through its parent's video field. On code 1 it
 * sets the cloud-IP flag and saves the record; on any other code it only logs, so there is no
 * third attempt.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;

class HuaweiCloudRetryCallback implements UploadCallback {
    final HuaweiCloudUploadCallback parent;

    HuaweiCloudRetryCallback(HuaweiCloudUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper helper = new DbHelper();
        if (resultCode == 1) {
            // The logged creation time shows which record the attempt belonged to.
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud success(Second)" + parent.video.getTmpStartCreateTime() + "upload url is:https://203.0.113.4/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            parent.video.setUploadedToHuaweiCloudIp(true);
            helper.update(parent.video);
        } else {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud fail(Second)" + parent.video.getTmpStartCreateTime() + "upload url is:https://203.0.113.4/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
        }
    }
}

/*
 * Handles the first upload of a record list to the cloud endpoint. On result 1 it sets the
 * record's uploaded-to-cloud flag and saves it; on any other result it uploads the same list to
 * the same URL once more, leaving the outcome to HuaweiUploadRetryCallback.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

class HuaweiUploadCallback2 implements UploadCallback {
    final UploadThread uploader;
    final POVideo video;
    /**
     * Kept only so a failed first attempt can resend the same records.
     */
    final List records;

    HuaweiUploadCallback2(UploadThread uploader, POVideo video, List list) {
        this.uploader = uploader;
        this.video = video;
        this.records = list;
    }

    @Override
    public void onResult(int result, Throwable error, Object data) {
        DbHelper helper = new DbHelper();
        if (result == 1) {
            Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud success" + this.video.getTmpStartCreateTime() + "upload url is:" + "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            this.video.setUploadedToHuaweiCloudIp(true);
            helper.update(this.video);
            return;
        }
        // First attempt failed: retry the upload once
        new VideoRecordUploader(this.records, "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new HuaweiUploadRetryCallback(this));
    }
}

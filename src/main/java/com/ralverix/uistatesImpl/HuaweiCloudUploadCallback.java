/*
 * Handles the first upload to the fixed cloud address, started by VideoUploadThread. On code 1 it
 * sets the cloud-IP flag on the shared POVideo and saves it. On any other code it resends the same
 * list once, and HuaweiCloudRetryCallback handles that result.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.lorsavan.log.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;

import java.util.List;

class HuaweiCloudUploadCallback implements UploadCallback {
    final VideoUploadThread thread;
    final POVideo video;
    final List list;

    HuaweiCloudUploadCallback(VideoUploadThread thread, POVideo video, List list) {
        this.thread = thread;
        this.video = video;
        this.list = list;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper helper = new DbHelper();
        if (resultCode == 1) {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to huawei cloud success" + video.getTmpStartCreateTime() + "upload url is:https://203.0.113.4/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            video.setUploadedToHuaweiCloudIp(true);
            helper.update(video);
        } else {
            // The retry goes to the same address as the first try, unlike the primary path, whose
            // retry switches to another address.
            new VideoRecordUploader(list, "https://203.0.113.4/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new HuaweiCloudRetryCallback(this));
        }
    }
}

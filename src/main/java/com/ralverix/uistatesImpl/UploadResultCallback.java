package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

/**
 * Primary upload result. Success marks the video uploaded and saves it. Any other result makes one
 * retry to a fixed backup endpoint.
 */
class UploadResultCallback implements UploadCallback {
    final UploadThread2 owner;
    final POVideo video;
    final List uploadList;

    UploadResultCallback(UploadThread2 thread, POVideo video, List uploadList) {
        owner = thread;
        this.video = video;
        this.uploadList = uploadList;
    }

    @Override
    public void onResult(int resultCode, Throwable t, Object extraMsg) {
        DbHelper<POVideo> helper = new DbHelper<>();
        // Only result code 1 counts as success.
        if (resultCode == 1) {
            Logger.getInstance().log(VideoUrlLoader.TAG, "VideoRecordsUploader - onClientResult uploaded success");
            video.setUploaded(true);
            helper.update(video);
        } else {
            Logger.getInstance().log(VideoUrlLoader.TAG, "VideoRecordsUploader - onClientResult uploaded fail,upload again by using ip 203.0.113.14");
            // The retry's outcome is left to IpUploadCallback. Nothing is saved here on failure.
            new VideoRecordUploader(uploadList, "https://203.0.113.14/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new IpUploadCallback(this));
        }
    }

}

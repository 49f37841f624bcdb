/*
 * Handles the result of uploading one POVideo record to the third endpoint. Result 1 sets the
 * record's uploaded-to-third-IP flag and saves it through a new DbHelper; any other result only
 * logs, so the stored flag stays as it was.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

class ThirdIpUploadCallback3 implements UploadCallback {
    final UploadThread uploader;
    final POVideo video;

    ThirdIpUploadCallback3(UploadThread uploader, POVideo video) {
        this.uploader = uploader;
        this.video = video;
    }

    @Override
    public void onResult(int result, Throwable error, Object data) {
        DbHelper helper = new DbHelper();
        if (result == 1) {
            Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to operator success" + this.video.getTmpStartCreateTime());
            this.video.setIsUploadedToThirdIp(true);
            helper.update(this.video);
            return;
        }
        Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to operator fail" + this.video.getTmpStartCreateTime());
    }
}

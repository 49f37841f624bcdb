/*
 * Handles the result of uploading one POVideo record to the alternate endpoint. A result of 1 sets
 * the record's uploaded-to-alternate-IP flag and saves it through a new DbHelper, while any other
 * result only logs, so the stored flag stays as it was.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

class CuccUploadCallback3 implements UploadCallback {
    final UploadThread uploader;
    final POVideo video;

    CuccUploadCallback3(UploadThread uploader, POVideo video) {
        this.uploader = uploader;
        this.video = video;
    }

    @Override
    public void onResult(int result, Throwable error, Object data) {
        DbHelper helper = new DbHelper();
        // Only 1 counts as success; the error and data arguments are never read.
        if (result == 1) {
            Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success" + this.video.getTmpStartCreateTime());
            this.video.setIsUploadedToAlternateIp(true);
            helper.update(this.video);
            return;
        }
        Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail" + this.video.getTmpStartCreateTime());
    }
}

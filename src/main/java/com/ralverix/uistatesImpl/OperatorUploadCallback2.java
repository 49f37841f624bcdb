/*
 * Handles the result of uploading one POVideo record to the operator endpoint. Result 1 sets the
 * same uploaded-to-alternate-IP flag that CuccUploadCallback3 uses and saves the record through a
 * new DbHelper; any other result only logs, so the stored flag stays as it was.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

class OperatorUploadCallback2 implements UploadCallback {
    final UploadThread uploader;
    final POVideo video;

    OperatorUploadCallback2(UploadThread uploader, POVideo video) {
        this.uploader = uploader;
        this.video = video;
    }

    @Override
    public void onResult(int result, Throwable error, Object data) {
        DbHelper helper = new DbHelper();
        if (result == 1) {
            Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to operator success" + this.video.getTmpStartCreateTime());
            this.video.setIsUploadedToAlternateIp(true);
            helper.update(this.video);
            return;
        }
        Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded to operator fail" + this.video.getTmpStartCreateTime());
    }
}

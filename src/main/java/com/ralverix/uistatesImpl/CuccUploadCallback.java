/*
 * Receives the result of the extra upload that VideoUploadThread starts only when
 * AppConfig.alternateUploadEnabled is set. On result code 1 it sets the alternate-IP flag on the
 * shared POVideo and writes it through a new DbHelper; otherwise it only logs.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;

class CuccUploadCallback implements UploadCallback {
    final VideoUploadThread thread;
    final POVideo video;

    CuccUploadCallback(VideoUploadThread thread, POVideo video) {
        this.thread = thread;
        this.video = video;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper helper = new DbHelper();
        if (resultCode == 1) {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
            video.setIsUploadedToAlternateIp(true);
            helper.update(video);
        } else {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
        }
    }
}

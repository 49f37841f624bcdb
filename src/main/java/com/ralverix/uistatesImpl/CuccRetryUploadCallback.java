/*
 * Handles the result of the province-server upload that VideoUploadThread starts when
 * AppConfig.provinceServersEnabled is set. Result code 1 sets the alternate-IP flag on the shared
 * POVideo and saves it; any other code is only logged.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;

class CuccRetryUploadCallback implements UploadCallback {
    final POVideo video;
    final VideoUploadThread thread;

    CuccRetryUploadCallback(VideoUploadThread videoUploadThread, POVideo pOVideo) {
        thread = videoUploadThread;
        video = pOVideo;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper helper = new DbHelper();
        // Only code 1 counts as success; the error and result arguments are never read.
        if (resultCode == 1) {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
            video.setIsUploadedToAlternateIp(true);
            helper.update(video);
        } else {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
        }
    }
}

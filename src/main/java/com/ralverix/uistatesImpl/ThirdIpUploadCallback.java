/*
 * Handles the upload to the second entry of VideoTestManager.getVideoUrls, which VideoUploadThread
 * starts only when that array has more than one entry. Code 1 sets the third-IP flag on the shared
 * POVideo and saves it; any other code is only logged.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;

class ThirdIpUploadCallback implements UploadCallback {
    final POVideo video;
    final VideoUploadThread thread;

    ThirdIpUploadCallback(VideoUploadThread videoUploadThread, POVideo pOVideo) {
        thread = videoUploadThread;
        video = pOVideo;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper helper = new DbHelper();
        if (resultCode == 1) {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc success");
            video.setIsUploadedToThirdIp(true);
            helper.update(video);
        } else {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded to cucc fail");
        }
    }
}

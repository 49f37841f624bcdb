/*
 * Receives the result of the upload to the operator address. VideoUploadThread2 picks that address
 * from the configured video hosts or from the region in the result title. The chosen URL is stored
 * so that both log lines show where the record went. Success (result 1) sets the alternate-address
 * flag and saves the POVideo; failure is only logged, with no retry.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

    class OperatorUploadCallback implements UploadCallback {
        final VideoUploadThread2 uploadThread;

        final POVideo video;

        final String url;

        OperatorUploadCallback(VideoUploadThread2 uploadThread, POVideo video, String url) {
            this.uploadThread = uploadThread;
            this.video = video;
            this.url = url;
        }

        @Override
        public void onResult(int result, Throwable errorThrowable, Object extraMsg) {
            DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
            if (result == 1) {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to operator success" + video.getTmpStartCreateTime() + "upload url is:" + url);
                video.setIsUploadedToAlternateIp(true);
                dbHelperForPOVideo.update(video);
            } else {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to operator fail" + video.getTmpStartCreateTime() + "upload url is:" + url);
            }
        }
    }

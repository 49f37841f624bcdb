/*
 * Handles the upload to the second configured video host. VideoUploadThread2 sends this upload
 * only when at least two host names are set. Result 1 sets the third-address flag on the shared
 * POVideo and saves it; any other result is logged with the URL and not retried. When there is no
 * second host, the thread sets that flag itself without uploading.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

    class ThirdOperatorUploadCallback implements UploadCallback {
        final VideoUploadThread2 uploadThread;

        final POVideo video;

        final String url;

        ThirdOperatorUploadCallback(VideoUploadThread2 uploadThread, POVideo video, String url) {
            this.uploadThread = uploadThread;
            this.video = video;
            this.url = url;
        }

        @Override
        public void onResult(int result, Throwable errorThrowable, Object extraMsg) {
            DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
            if (result == 1) {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to operator success" + video.getTmpStartCreateTime() + "upload url is:" + url);
                video.setIsUploadedToThirdIp(true);
                dbHelperForPOVideo.update(video);
            } else {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded to operator fail" + video.getTmpStartCreateTime() + "third url is:" + url);
            }
        }
    }

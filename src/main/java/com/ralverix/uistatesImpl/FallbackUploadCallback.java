/*
 * Receives the outcome of the second attempt that PrimaryUploadCallback starts after the default
 * upload fails. It reads the POVideo through that earlier callback rather than holding its own
 * reference, so both attempts act on one record. On a result of 1 it sets the main uploaded flag
 * and saves the record. On any other result it only logs, so this is the last try for that flag.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

    class FallbackUploadCallback implements UploadCallback {
        final PrimaryUploadCallback previousCallback;

        FallbackUploadCallback(PrimaryUploadCallback previousCallback) {
            this.previousCallback = previousCallback;
        }

        @Override
        public void onResult(int result, Throwable errorThrowable, Object extraMsg) {
            DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
            if (result == 1) {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded success by using ip 203.0.113.50" + previousCallback.video.getTmpStartCreateTime());
                previousCallback.video.setUploaded(true);
                dbHelperForPOVideo.update(previousCallback.video);
            } else {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded fail by using ip 203.0.113.50" + previousCallback.video.getTmpStartCreateTime());
            }
        }
    }

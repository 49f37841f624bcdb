/*
 * Receives an upload result and writes it to the POVideo held by the RetryUploadCallback2 passed
 * in, rather than to a record of its own. On result 1 the main uploaded flag is set and the record
 * is saved. Otherwise the failure is logged and nothing further is tried. Unlike the other
 * callbacks here, it logs under VideoSpeedRecorder's tag.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

    class RetryUploadCallback3 implements UploadCallback {
        final RetryUploadCallback2 previousCallback;

        RetryUploadCallback3(RetryUploadCallback2 previousCallback) {
            this.previousCallback = previousCallback;
        }

        @Override
        public void onResult(int result, Throwable errorThrowable, Object extraMsg) {
            DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
            if (result == 1) {
                Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded success by using ip 203.0.113.50" + previousCallback.video.getTmpStartCreateTime());
                previousCallback.video.setUploaded(true);
                dbHelperForPOVideo.update(previousCallback.video);
            } else {
                Logger.getInstance().log(VideoSpeedRecorder.TAG, "VideoRecordsUploader - onClientResult uploaded fail by using ip 203.0.113.50" + previousCallback.video.getTmpStartCreateTime());
            }
        }
    }

/*
 * Handles the upload to the uploader's default target and chains one fallback. Result 1 sets the
 * main uploaded flag on the shared POVideo and saves it. Any other result logs the failure and
 * resends the same list to a fixed fallback address. It passes itself to FallbackUploadCallback so
 * the fallback can update the same record.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

    class PrimaryUploadCallback implements UploadCallback {
        final VideoUploadThread2 uploadThread;

        final POVideo video;

        /**
         * This is the exact list sent the first time; reusing it keeps the fallback payload
         * identical.
         */
        final List uploadList;

        PrimaryUploadCallback(VideoUploadThread2 uploadThread, POVideo video, List uploadList) {
            this.uploadThread = uploadThread;
            this.video = video;
            this.uploadList = uploadList;
        }

        @Override
        public void onResult(int result, Throwable errorThrowable, Object extraMsg) {
            DbHelper<POVideo> dbHelperForPOVideo = new DbHelper<>();
            if (result == 1) {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded success" + video.getTmpStartCreateTime() + "by using www.upload-center.example");
                video.setUploaded(true);
                dbHelperForPOVideo.update(video);
            } else {
                Logger.getInstance().log(VideoTestPresenter.TAG, "VideoRecordsUploader - onClientResult uploaded fail,upload again by using ip 203.0.113.50" + video.getTmpStartCreateTime());
                VideoRecordUploader uploader = new VideoRecordUploader(uploadList, "https://203.0.113.50/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                // Only one fallback is chained: FallbackUploadCallback does not start another
                // attempt.
                uploader.upload(new FallbackUploadCallback(this));
            }
        }
    }

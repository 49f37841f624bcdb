/*
 * Handles the primary upload started by VideoUploadThread. Success (code 1) sets the uploaded flag
 * on the POVideo and saves it. Any other code starts one more upload of the same record list to a
 * fixed fallback address, and SecondFallbackUploadCallback records how that attempt ends.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.lorsavan.log.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;

import java.util.List;

class FallbackIpUploadCallback implements UploadCallback {
    final VideoUploadThread thread;
    final POVideo video;
    /**
     * The same list that failed is kept so the retry resends the identical VideoInfo.
     */
    final List list;

    FallbackIpUploadCallback(VideoUploadThread thread, POVideo video, List list) {
        this.thread = thread;
        this.video = video;
        this.list = list;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper helper = new DbHelper();
        if (resultCode == 1) {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded success");
            video.setUploaded(true);
            helper.update(video);

        } else {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded fail,upload again by using ip 203.0.113.8");
            // This is the last attempt on this path: SecondFallbackUploadCallback only logs a
            // second failure.
            new VideoRecordUploader(list, "https://203.0.113.8/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new SecondFallbackUploadCallback(this));
            return;
        }
    }
}

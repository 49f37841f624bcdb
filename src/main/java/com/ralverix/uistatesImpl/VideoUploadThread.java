/*
 * Uploads one finished VideoInfo record to several destinations on its own thread. It first fills
 * a POVideo from the record with its upload flags cleared. It then always starts the primary and
 * fixed cloud uploads, an alternate upload when AppConfig.alternateUploadEnabled is set, and
 * province uploads when AppConfig.provinceServersEnabled is set. Each callback sets its own flag
 * on that same POVideo and saves it, so each flag tracks one destination.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.lorsavan.log.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

class VideoUploadThread extends Thread {
    final SpeedTestStarter owner;
    final VideoInfo info;

    VideoUploadThread(SpeedTestStarter speedTestStarter, String name, VideoInfo videoInfo) {
        super(name);
        owner = speedTestStarter;
        info = videoInfo;
    }

    @Override
    public void run() {
        // One list is shared by every uploader and by the callbacks that retry, so each
        // destination gets the same record.
        List<Object> list = new ArrayList();
        list.add(info);
        POVideo video = new POVideo();
        video.setUploaded(false);
        video.setIsUploadedToAlternateIp(false);
        video.setUploadedToHuaweiCloudIp(false);
        new VideoTransfer().storeRecord(info, video);
        Logger.getInstance().log(SpeedTestStarter.TAG, "RecordOnDuploadVideoTestResultestroy:data prepare to upload");
        new VideoRecordUploader(list).upload(new FallbackIpUploadCallback(this, video, list));
        new VideoRecordUploader(list, "https://203.0.113.4/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new HuaweiCloudUploadCallback(this, video, list));
        if (AppConfig.alternateUploadEnabled) {
            new VideoRecordUploader(list, "https://203.0.113.5/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new CuccUploadCallback(this, video));
        }
        if (AppConfig.provinceServersEnabled) {
            String[] strArr = VideoTestManager.getInstance().getVideoUrls();
            // Province uploads need either a non-empty URL array or a non-empty result title; with
            // neither, nothing more is sent.
            if (strArr != null && strArr.length > 0 || (VideoTestManager.getInstance().getResultTitle() != null && !VideoTestManager.getInstance().getResultTitle().equals(""))) {
                String str;
                // The first array entry wins over the title. For example, entries {a, b} send to a
                // here and to b below. With no entries, the title is matched against two fixed
                // province names.
                if (strArr != null && strArr.length > 0) {
                    str = "https://" + strArr[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getResultTitle().contains("\u5c71\u4e1c")) {
                    str = "https://203.0.113.6/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getResultTitle().contains("\u5929\u6d25")) {
                    str = "https://203.0.113.7/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else {
                    // A title matching neither name ends the run with no province upload and
                    // leaves the third-IP flag false.
                    Log.i(SpeedTestStarter.TAG, "upload url is null ,upload fail");
                    return;
                }
                new VideoRecordUploader(list, str).upload(new CuccRetryUploadCallback(this, video));
                if (strArr != null && strArr.length > 1) {
                    new VideoRecordUploader(list, "https://" + strArr[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new ThirdIpUploadCallback(this, video));
                } else {
                    // With fewer than two entries there is no third destination, so the flag is
                    // set to true at once and saved, just as a successful upload would.
                    video.setIsUploadedToThirdIp(true);
                    new DbHelper<>().update(video);
                }
            }
        }
    }
}

/*
 * Runs on its own thread to save one test result and send it to several servers. It wraps the info
 * in a one-element payload and stores a database record with every upload flag false. It then
 * always starts two uploads, plus a third when featureU is on. With featureB it adds up to two
 * more, to hosts taken from the video URL list or chosen by the result title. Each upload gets a
 * callback holding the shared record.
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

class UploadThread extends Thread {
    final VideoSpeedRecorder owner;
    final VideoInfo info;

    UploadThread(VideoSpeedRecorder owner, String name, VideoInfo info) {
        super(name);
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        List<Object> uploadPayload = new ArrayList<Object>();
        uploadPayload.add(info);
        // Every flag starts false, and the same record object is handed to each callback below.
        POVideo dbRecord = new POVideo();

        dbRecord.setUploaded(false);
        dbRecord.setIsUploadedToAlternateIp(false);
        dbRecord.setUploadedToHuaweiCloudIp(false);
        dbRecord.setIsUploadedToThirdIp(false);
        // The record is stored here, before any upload is started.
        new VideoTransfer().storeRecord(info, dbRecord);
        Logger.getInstance().log(VideoSpeedRecorder.TAG, "RecordOnDuploadVideoTestResultestroy:data prepare to upload");

        {
            // The first upload uses the uploader's default target; the second names its endpoint.
            VideoRecordUploader uploader = new VideoRecordUploader(uploadPayload);
            uploader.upload(new RetryUploadCallback2(this, dbRecord, uploadPayload));
        }

        {
            String huaweiUrl = "https://203.0.113.1/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
            VideoRecordUploader uploader = new VideoRecordUploader(uploadPayload, huaweiUrl);
            uploader.upload(new HuaweiUploadCallback2(this, dbRecord, uploadPayload));
        }

        if (AppConfig.featureU) {
            String extraServerUrl = "https://203.0.113.2/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
            VideoRecordUploader uploader = new VideoRecordUploader(uploadPayload, extraServerUrl);
            uploader.upload(new CuccUploadCallback3(this, dbRecord));
        }

        // Everything below needs featureB; without it, only the uploads above run.
        if (!AppConfig.featureB) return;

        VideoTestManager vtm = VideoTestManager.getInstance();
        String[] uploadUrls = vtm.getVideoUrls();

        // Leaves when the video URL list is null or empty and the result title is null or empty.
        if ((uploadUrls == null || uploadUrls.length <= 0)
                && (!AppConfig.featureB
                        || vtm.getResultTitle() == null
                        || vtm.getResultTitle().equals(""))) {
            return;
        }

        // With URLs, the first entry becomes the primary host. Otherwise the result title must
        // contain one of two region names, checked in order, each mapped to a fixed host, or
        // nothing more is uploaded. For example, urls {"h1","h2"} send to h1 here and to h2 below.
        String primaryUrl = null;
        if (uploadUrls != null && uploadUrls.length > 0) {
            primaryUrl = "https://"
                    + uploadUrls[0]
                    + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
        } else if (vtm.getResultTitle().contains("山东")) {
            primaryUrl = "https://203.0.113.3/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
        } else if (!vtm.getResultTitle().contains("天津")) {
            Log.i(VideoSpeedRecorder.TAG, "upload url is null ,upload fail");
            return;
        } else {
            primaryUrl = "https://203.0.113.4/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
        }
        VideoRecordUploader primaryUploader =
                new VideoRecordUploader(uploadPayload, primaryUrl);
        primaryUploader.upload(new OperatorUploadCallback2(this, dbRecord));

        // With fewer than two URLs there is no second host, so the third-IP flag is set and the
        // record updated directly. A title-chosen host always takes this branch, because the URL
        // list is then null or empty.
        if (uploadUrls == null || uploadUrls.length <= 1) {
            dbRecord.setIsUploadedToThirdIp(true);
            DbHelper dbHelper = new DbHelper();
            dbHelper.update(dbRecord);
            return;
        }

        // The second URL entry is used as the host, with the same upload path.
        String secondaryUrl =
                "https://"
                        + uploadUrls[1]
                        + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
        new VideoRecordUploader(uploadPayload, secondaryUrl)
                .upload(new ThirdIpUploadCallback3(this, dbRecord));
    }
}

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

/**
 * Uploads one failure record to several endpoints. Each callback updates its own upload flag on
 * the shared POVideo.
 */
class UploadThread2 extends Thread {
    final VideoUrlLoader owner;
    final VideoInfo info;

    UploadThread2(VideoUrlLoader loader, String description, VideoInfo videoInfo) {
        super(description);
        owner = loader;
        info = videoInfo;
    }

    @Override
    public void run() {
        // The same list goes to every uploader and to the primary callback for its retry.
        List<Object> strings = new ArrayList<>();
        strings.add(info);
        POVideo video = new POVideo();
        // All upload flags start false, and the callbacks set them as uploads succeed.
        video.setUploaded(false);
        video.setIsUploadedToAlternateIp(false);
        video.setUploadedToHuaweiCloudIp(false);
        new VideoTransfer().storeRecord(info, video);
        Logger.getInstance().log(VideoUrlLoader.TAG,"RecordOnDuploadVideoTestResultestroy:data prepare to upload");
        VideoRecordUploader uploader = new VideoRecordUploader(strings);
        uploader.upload(new UploadResultCallback(this,video,strings));
        VideoRecordUploader hucloudUploader = new VideoRecordUploader(strings, "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
        hucloudUploader.upload(new HuaweiCloudUploadCallback2(this,video,strings));
        // Carrier mode adds one more alternate endpoint.
        if (AppConfig.carrierMode) {
            VideoRecordUploader uploader2 = new VideoRecordUploader(strings, "https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            uploader2.upload(new AlternateIpUploadCallback(this,video));
        }
        if (AppConfig.operatorEdition) {
            String[] urls = VideoTestManager.getInstance().getVideoUrls();
            // The operator upload needs configured video URLs or a non-empty result title; without
            // either it is skipped.
            if ((urls != null && urls.length > 0) || (VideoTestManager.getInstance().getResultTitle() != null && !VideoTestManager.getInstance().getResultTitle().equals(""))) {
                String url = null;
                // The first configured URL supplies only the host. Otherwise the region in the
                // title picks a fixed endpoint. An unknown region returns early, leaving the
                // third-IP flag unset.
                if (urls != null && urls.length > 0) {
                    url = "https://" + urls[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                    url = "https://203.0.113.12/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else if (VideoTestManager.getInstance().getResultTitle().contains("天津")) {
                    url = "https://203.0.113.13/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                } else {
                    Log.i(VideoUrlLoader.TAG, "upload url is null ,upload fail");
                    return;
                }
                VideoRecordUploader uploader2 = new VideoRecordUploader(strings, url);
                uploader2.upload(new AlternateIpUploadCallbackB(this,video));

                if (urls != null && urls.length > 1) {
                    // The second configured URL supplies only the host, like the first.
                    VideoRecordUploader uploader3 = new VideoRecordUploader(strings, "https://" + urls[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
                    uploader3.upload(new ThirdIpUploadCallback2(this,video));
                } else {//如果没有  默认改为已完成第三方上传 修改状态
                    video.setIsUploadedToThirdIp(true);
                    new DbHelper<POVideo>().update(video);
                }
            }
        }
    }

}

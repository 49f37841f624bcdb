/*
 * Handles the first upload result for a video record sent to the cloud endpoint. Status 1 sets the
 * record's cloud-upload flag and saves it. Any other status builds a new VideoRecordUploader over
 * the same dataList and endpoint and uploads again with a retry callback that points back here.
 * That callback makes no further upload, so this chain makes at most two attempts.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

class HuaweiCloudUploadCallback2 implements UploadCallback{

	final UploadThread2 owner;
	final POVideo video;
	/**
	 * The records to send again on a retry; passed as given to the new uploader.
	 */
	final List dataList;
	
	HuaweiCloudUploadCallback2(UploadThread2 uploadthread, POVideo povideo, List list)
	    {
	        owner = uploadthread;
	        video = povideo;
	        dataList = list;
	    }

	@Override
	public void onResult(int status, Throwable t, Object obj) {
		DbHelper<POVideo> dbhelper = new DbHelper();
        if(status == 1)
        {
            Logger.getInstance().log(VideoUrlLoader.TAG, (new StringBuilder("VideoRecordsUploader - onClientResult ")).append("uploaded to huawei cloud success").append(video.getTmpStartCreateTime()).append("upload url is:").append("https://203.0.113.139/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").toString());
            video.setUploadedToHuaweiCloudIp(true);
            dbhelper.update(video);
        } else
        {
        	VideoRecordUploader videorecorduploader = new VideoRecordUploader(dataList, "https://203.0.113.139/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");

            videorecorduploader.upload(new HuaweiCloudRetryCallback2(this));
        }
	}

}

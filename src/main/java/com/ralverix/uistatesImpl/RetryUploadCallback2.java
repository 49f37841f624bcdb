/*
 * Handles an upload result for a video record. Status 1 sets the uploaded flag and saves the
 * record. Any other status logs the failure and sends the same dataList again to a fixed alternate
 * endpoint, passing a RetryUploadCallback3 that wraps this object. Log lines go under
 * VideoSpeedRecorder's tag and end with the record's start creation time.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

class RetryUploadCallback2 implements UploadCallback{

	final UploadThread owner;
	final POVideo video;
	final List dataList;
	
	RetryUploadCallback2(UploadThread uploadthread, POVideo povideo, List list)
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
            Logger.getInstance().log(VideoSpeedRecorder.TAG, (new StringBuilder()).append("VideoRecordsUploader - onClientResult ").append("uploaded success").append(video.getTmpStartCreateTime()).toString());
            video.setUploaded(true);
            dbhelper.update(video);
        } else
        {
            Logger.getInstance().log(VideoSpeedRecorder.TAG, (new StringBuilder()).append("VideoRecordsUploader - onClientResult ").append("uploaded fail,").append("upload again by using ip 203.0.113.4").append(video.getTmpStartCreateTime()).toString());
            
            // A fresh uploader is built for the resend, and its outcome is reported to
            // RetryUploadCallback3 rather than to this callback.
            new VideoRecordUploader(dataList, "https://203.0.113.4/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new RetryUploadCallback3(this));
        }
	}

}

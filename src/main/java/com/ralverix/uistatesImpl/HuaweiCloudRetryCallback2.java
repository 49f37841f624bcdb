/*
 * Handles the result of the second upload attempt that the parent callback starts after its first
 * attempt fails, working on the parent's video record: status 1 sets the cloud-upload flag and
 * saves the record, and any other status only logs, so no further attempt follows.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

class HuaweiCloudRetryCallback2 implements UploadCallback
{

    @Override
    public void onResult(int status, Throwable t, Object result)
    {
        DbHelper<POVideo> dbhelper = new DbHelper();
        if(status == 1)
        {
            // Both log lines include the record's start creation time and the endpoint used, so
            // the two outcomes can be told apart from the first attempt's messages.
            Logger.getInstance().log(VideoUrlLoader.TAG, (new StringBuilder("VideoRecordsUploader - onClientResult ")).append("uploaded to huawei cloud success(Second)").append(parent.video.getTmpStartCreateTime()).append("upload url is:").append("https://203.0.113.139/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").toString());
            parent.video.setUploadedToHuaweiCloudIp(true);
            dbhelper.update(parent.video);
        } else
        {
            Logger.getInstance().log(VideoUrlLoader.TAG, (new StringBuilder("VideoRecordsUploader - onClientResult ")).append("uploaded to huawei cloud fail(Second)").append(parent.video.getTmpStartCreateTime()).append("upload url is:").append("https://203.0.113.139/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").toString());
        }
    }

	final HuaweiCloudUploadCallback2 parent;
	HuaweiCloudRetryCallback2(HuaweiCloudUploadCallback2 parent)
	{
		this.parent = parent;
	}
}

/*
 * Handles the result of the second ResyncThread pass, which sends records not yet marked as sent
 * to a fixed cloud endpoint. On code 1 it translates the returned VideoInfo, finds the stored
 * POVideo with the same start-creation time and sets its cloud-upload flag. On other codes it only
 * logs, and the unchanged flag makes the next resync retry that record.
 */
package com.norvedor.bitrate;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.log.FileLogger;

class HuaweiUploadCallback implements UploadCallback {
	private final ResyncThread parent;

	HuaweiUploadCallback(ResyncThread parent){
		this.parent = parent;
	}

	@Override
	public void onResult(int resultCode, Throwable error, Object result) {
		DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
		if(resultCode ==1){
			POVideo poVideo = parent.owner.videoTransfer.entityTranslate((VideoInfo)result, new POVideo());
			// A record whose stored row can no longer be found is skipped without logging.
			POVideo poVideoUpload = dbHelper.querySingleForEq(POVideo.class, "startcreatetime_millions", poVideo.getStartcreatetime_millions());
			if(poVideoUpload !=null){
				poVideoUpload.setUploadedToHuaweiCloudIp(true);
				dbHelper.update(poVideoUpload);
				FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper：data upload to huawei cloud success"+poVideoUpload.getTmpStartCreateTime()+"upload url is:https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
			}
		}else{
			FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper - onClientResult uploaded to huawei cloud failed, will upload next time"+
					"upload url is:https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
		}

	}

}

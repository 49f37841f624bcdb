/*
 * Handles the result of the fallback pass that ResyncThread runs after the primary upload has
 * failed. On code 1 it marks the matching stored POVideo, found by start-creation time, as
 * uploaded. That is the same flag the primary pass uses, so the record leaves both queues. On
 * failure it logs through Logger rather than FileLogger and leaves the record pending.
 */
package com.norvedor.bitrate;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;
import com.lorsavan.log.Logger;
import com.norvedor.log.FileLogger;

class FallbackIpUploadCallback implements UploadCallback {
	private final ResyncThread parent;

	FallbackIpUploadCallback(ResyncThread parent){
		this.parent = parent;
	}

	@Override
	public void onResult(int resultCode, Throwable error, Object result) {
		DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
		if(resultCode ==1){
			POVideo poVideo = parent.owner.videoTransfer.entityTranslate((VideoInfo)result, new POVideo());
			POVideo poVideoUpload = dbHelper.querySingleForEq(POVideo.class, "startcreatetime_millions", poVideo.getStartcreatetime_millions());
			if(poVideoUpload !=null){
				poVideoUpload.setUploaded(true);
				dbHelper.update(poVideoUpload);
				FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper：data upload success"+poVideoUpload.getTmpStartCreateTime()+"by using ip 203.0.113.14");
			}
		}else{
			Logger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper - onClientResult uploaded fail by using ip 203.0.113.14");
		}

	}

}

/*
 * Handles results from the first ResyncThread pass, which goes to the default endpoint. Success
 * marks the matching stored POVideo as uploaded. Failure instead clears owner.running, which run
 * checks at its end to send the records still pending through the fallback address.
 */
package com.norvedor.bitrate;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.log.FileLogger;

class PrimaryUploadCallback implements UploadCallback{
	private final ResyncThread parent;

	PrimaryUploadCallback(ResyncThread parent){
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
				FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper：data upload success"+poVideoUpload.getTmpStartCreateTime()+"by using www.videoqoe.example");
			}
		}else{
			// Only a failure reported before run reaches that check triggers the fallback in this
			// sweep; startResync sets the flag back to true.
			parent.owner.running=false;
		}

	}
	
}

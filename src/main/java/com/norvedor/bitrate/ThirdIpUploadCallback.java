/*
 * Handles the result of the third-server pass, which targets the second host reported by
 * VideoTestManager, and keeps that URL for its log lines. On code 1 it looks up the stored POVideo
 * with the same start-creation time and sets its third-address flag, the only flag this callback
 * touches. On any other code it logs and leaves the record to be resent by the next sweep.
 */
package com.norvedor.bitrate;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.log.FileLogger;

class ThirdIpUploadCallback implements UploadCallback {
    private final ResyncThread parent;
    private final String uploadUrl;
    ThirdIpUploadCallback(ResyncThread parent, String uploadUrl){
        this.parent = parent;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if(resultCode ==1){
            // Uses owner.videoTransfer, which ResyncThread.run set before the upload began.
            POVideo poVideo = parent.owner.videoTransfer.entityTranslate((VideoInfo)result, new POVideo());
            POVideo poVideoUpload = dbHelper.querySingleForEq(POVideo.class, "startcreatetime_millions", poVideo.getStartcreatetime_millions());
            if(poVideoUpload !=null){
                poVideoUpload.setIsUploadedToThirdIp(true);
                dbHelper.update(poVideoUpload);
                FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper：data to third server upload to operator success"+poVideoUpload.getTmpStartCreateTime()+"upload url is:"+uploadUrl);
            }
        }else{
            FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper - onClientResult to third server uploaded to operator failed, will upload next time"+
                    "upload url is:"+uploadUrl);
        }

    }

}

/*
 * Handles the result of the operator pass, whose target address varies, so it keeps the URL it was
 * built with for its log lines. On code 1 it marks the stored POVideo with the same start-creation
 * time as sent to the alternate address. The other edition-gated pass writes that same flag, so a
 * success from either pass takes the record out of both queues on later sweeps.
 */
package com.norvedor.bitrate;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.log.FileLogger;

class OperatorUploadCallback implements UploadCallback {
    private final ResyncThread parent;
    private final String uploadUrl;

    OperatorUploadCallback(ResyncThread parent, String uploadUrl){
        this.parent = parent;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if(resultCode ==1){
            POVideo poVideo = parent.owner.videoTransfer.entityTranslate((VideoInfo)result, new POVideo());
            POVideo poVideoUpload = dbHelper.querySingleForEq(POVideo.class, "startcreatetime_millions", poVideo.getStartcreatetime_millions());
            if(poVideoUpload !=null){
                poVideoUpload.setIsUploadedToAlternateIp(true);
                dbHelper.update(poVideoUpload);
                FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper：data upload to operator success"+poVideoUpload.getTmpStartCreateTime()+"upload url is:"+uploadUrl);
            }
        }else{
            // Failure leaves the flag false, so the next resync sends the record again.
            FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper - onClientResult uploaded to operator failed, will upload next time"+
                    "upload url is:"+uploadUrl);
        }

    }

}

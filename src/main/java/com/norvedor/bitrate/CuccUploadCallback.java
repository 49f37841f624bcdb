/*
 * Handles the result of uploading pending records in the first edition-gated pass of ResyncThread.
 * On code 1 it finds the stored POVideo with the same start-creation time and marks it as sent to
 * the alternate address. On any other code it only logs, so the flag stays false and the next
 * resync selects the record again.
 */
package com.norvedor.bitrate;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.log.FileLogger;

class CuccUploadCallback implements UploadCallback {
    private final ResyncThread parent;

    CuccUploadCallback(ResyncThread parent){
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper<POVideo> dbHelper = new DbHelper<POVideo>();
        if(resultCode ==1){
            // Relies on owner.videoTransfer, which ResyncThread.run assigns before starting any
            // upload. The translated copy is used only for its start time, to find the stored row.
            POVideo poVideo = parent.owner.videoTransfer.entityTranslate((VideoInfo)result, new POVideo());
            POVideo poVideoUpload = dbHelper.querySingleForEq(POVideo.class, "startcreatetime_millions", poVideo.getStartcreatetime_millions());
            if(poVideoUpload !=null){
                poVideoUpload.setIsUploadedToAlternateIp(true);
                dbHelper.update(poVideoUpload);
                FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper：data upload to CUCC success"+poVideoUpload.getTmpStartCreateTime()+"upload url is:https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            }
        }else{
            FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper - onClientResult uploaded to CUCC failed, will upload next time"+
                    "upload url is:https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
        }

    }

}

/*
 * Handles one video-record upload result: with a result code of 1 it sets the record's
 * alternate-address flag and saves the record through DbHelper, and otherwise it only logs the
 * failure.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

class AlternateIpUploadCallbackB implements UploadCallback
{
    final UploadThread2 owner;
    final POVideo video;
    
    AlternateIpUploadCallbackB(UploadThread2 uploadthread, POVideo povideo)
    {
        owner = uploadthread;
        video = povideo;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result)
    {
        DbHelper dbhelper = new DbHelper();
        // The in-memory POVideo is changed before the update call, so the write carries the new
        // flag; no other code value changes the record or the database.
        if(resultCode == 1)
        {
            Logger.getInstance().log(VideoUrlLoader.TAG, (new StringBuilder()).append("VideoRecordsUploader - onClientResult ").append("uploaded to cucc success").toString());
            video.setIsUploadedToAlternateIp(true);
            dbhelper.update(video);
            return;
        } else
        {
            Logger.getInstance().log(VideoUrlLoader.TAG, (new StringBuilder()).append("VideoRecordsUploader - onClientResult ").append("uploaded to cucc fail").toString());
            return;
        }
    }
}

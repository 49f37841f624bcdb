/*
 * Completes an upload started for an UploadResultCallback: a result code of 1 marks the owner's
 * video as uploaded and saves it with DbHelper, while any other code only logs the failure.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.entity.db.DbHelper;

class IpUploadCallback implements UploadCallback {
    final UploadResultCallback owner;

    IpUploadCallback(UploadResultCallback uploadresultcallback)
    {
        this.owner = uploadresultcallback;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result)
    {
        DbHelper dbhelper = new DbHelper();
        // The record is read through owner.video when the result arrives, so whichever video the
        // owner holds at that moment is the one updated.
        if(resultCode == 1)
        {
            Logger.getInstance().log(VideoUrlLoader.TAG, (new StringBuilder()).append("VideoRecordsUploader - onClientResult ").append("uploaded success by using ip 203.0.113.4").toString());
            this.owner.video.setUploaded(true);
            dbhelper.update(this.owner.video);
            return;
        } else
        {
            Logger.getInstance().log(VideoUrlLoader.TAG, (new StringBuilder()).append("VideoRecordsUploader - onClientResult ").append("uploaded fail by using ip 203.0.113.4").toString());
            return;
        }
    }
}

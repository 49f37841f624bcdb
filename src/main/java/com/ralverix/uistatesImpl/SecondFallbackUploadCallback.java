/*
 * Ends the primary upload chain after FallbackIpUploadCallback has resent a failed record to its
 * fallback address. Code 1 sets the uploaded flag on the parent's POVideo and saves it; any other
 * code is only logged, and no further retry follows.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;

class SecondFallbackUploadCallback implements UploadCallback {
    final FallbackIpUploadCallback parent;

    SecondFallbackUploadCallback(FallbackIpUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode, Throwable error, Object result) {
        DbHelper helper = new DbHelper();
        if (resultCode == 1) {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded success by using ip 203.0.113.8");
            parent.video.setUploaded(true);
            helper.update(parent.video);
        } else {
            Logger.getInstance().log(SpeedTestStarter.TAG, "VideoRecordsUploader - onClientResult uploaded fail by using ip 203.0.113.8");
        }
    }
}

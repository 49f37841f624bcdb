/*
 * Opens ShareDetailActivity from the result detail screen, handing over the current video through
 * the static ResultDetailvMOS.defaultVideo field instead of through the intent.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ResultDetailvMOS resultDetail;

    ShareClickListener(ResultDetailvMOS resultDetail) {
        this.resultDetail = resultDetail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.resultDetail, ShareDetailActivity.class);
        // The conditional yields the video itself in both cases, so a null video clears
        // defaultVideo.
        ResultDetailvMOS.defaultVideo = this.resultDetail.video != null ? this.resultDetail.video : null;
        this.resultDetail.startActivity(intent);
    }
}

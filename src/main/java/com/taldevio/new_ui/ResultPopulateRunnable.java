/*
 * Runs through resultHandler after ResultLoadThread has split the loaded records. It builds a new
 * VideoResultAdapter over douyinVideos and checks videoRadio. It sets the column headers and the
 * average label to this tab's strings, then binds the adapter to resultList, keeping widget
 * updates off the loading thread.
 */
package com.taldevio.new_ui;

import mlab.android.speedvideo.pro.R;

class ResultPopulateRunnable implements Runnable {
    final ResultLoadThread outer;

    ResultPopulateRunnable(ResultLoadThread resultLoadThread) {
        this.outer = resultLoadThread;
    }

    @Override
    public void run() {
        // A new adapter instead of updating the old one, so the list on screen keeps its previous
        // rows until setAdapter below swaps it.
        this.outer.outer.adapter = new VideoResultAdapter(this.outer.outer.context, this.outer.outer.douyinVideos, R.layout.a_result_item, this.outer.outer.resultHandler, 0);
        if (this.outer.outer.videoRadio != null) {
            this.outer.outer.videoRadio.setText(this.outer.outer.context.getString(R.string.video_test_douyin));
            this.outer.outer.videoRadio.setChecked(true);
        }
        if (this.outer.outer.speedRadio != null) {
            this.outer.outer.speedRadio.setText(this.outer.outer.context.getString(R.string.video_test_speed));
        }
        this.outer.outer.networkTypeView.setText(this.outer.outer.context.getString(R.string.netWorkType_douyin));
        this.outer.outer.stableRateView.setText(this.outer.outer.context.getString(R.string.init_peek_dl_speed_pre_douyin));
        this.outer.outer.stallingNumView.setText(this.outer.outer.context.getString(R.string.countBufferTimes));
        this.outer.outer.stallingRatioView.setText(this.outer.outer.context.getString(R.string.StallingRatio));
        this.outer.outer.initialBufferDelayView.setText(this.outer.outer.context.getString(R.string.initialBufferingDuration_pre_douyin));
        // ResultItemClickListener compares against this exact text to choose ResultDetailvMOS as
        // the detail screen.
        this.outer.outer.averageLabelView.setText("mobile vMOS");
        this.outer.outer.resultList.setAdapter(this.outer.outer.adapter);
    }
}

package com.taldevio.new_ui;

import android.util.Log;

import com.norvedor.entity.POVideo;

import java.util.ArrayList;

/**
 * Loads the first page of results off the UI thread, then posts the adapter setup to the handler.
 */
class ResultLoadThread extends Thread {
    final ResultFragment outer;

    ResultLoadThread(ResultFragment resultFragment) {
        this.outer = resultFragment;
    }

    @Override
    public void run() {
        Log.i(ResultFragment.TAG, "开始初始化结果列表");
        // Without a context no UI can be built, so the load stops here and nothing is posted.
        if (this.outer.context == null) {
            Log.i(ResultFragment.TAG, "context 为null，需要重新启动context");
            return;
        }
        // Offsets and tab are reset so every load starts from the first page of the first tab.
        this.outer.pageOffset = 0;
        this.outer.selectedType = 0;
        this.outer.douyinOffset = 0;
        this.outer.otherOffset = 0;
        // At most 30 rows for each TestFlag value, read from the offsets just reset to zero.
        this.outer.videoList = this.outer.dbHelper.queryForLimitForResult(POVideo.class, this.outer.douyinOffset, 30L, "TestFlag", 0, 2);
        this.outer.allVideos = this.outer.dbHelper.queryForLimitForResult(POVideo.class, this.outer.otherOffset, 30L, "TestFlag", 1, 2);
        // New lists for the refill, so the adapter on screen keeps the old ones until the handler
        // binds these, and repeated loads do not duplicate rows.
        this.outer.douyinVideos = new ArrayList<POVideo>();
        this.outer.videos = new ArrayList<POVideo>();
        if (this.outer.videoList != null && this.outer.videoList.size() > 0) {
            for (int i = 0; i < this.outer.videoList.size(); i++) {
                POVideo video = this.outer.videoList.get(i);
                // Douyin results go to their own list, everything else to the other list
                ((video == null || !video.getWebsiteName().toLowerCase().equals("douyin")) ? this.outer.videos : this.outer.douyinVideos).add(video);
            }
        }
        this.outer.resultHandler.post(new ResultPopulateRunnable(this));
    }
}

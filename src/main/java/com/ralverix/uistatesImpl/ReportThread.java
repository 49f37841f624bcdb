package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;

/**
 * Runs the upload and then the save off the calling thread, both on the same instance.
 */
class ReportThread extends Thread {
    final VideoPlayResultHandler handler;
    final VideoInfo info;
    ReportThread(VideoPlayResultHandler b, VideoInfo vi) {
        handler = b;
        info = vi;
    }

    @Override
    public void run() {
        handler.presenter.uploadReport(info);
        handler.presenter.saveReport(info);
    }
}

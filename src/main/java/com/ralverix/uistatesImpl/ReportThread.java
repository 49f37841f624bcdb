package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;

/**
 * Runs the save and then the upload off the calling thread, both on the same instance.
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
        // The place goes into the result first; the upload then waits for the pings and sends it.
        handler.presenter.saveReport(info);
        handler.presenter.uploadReport(info);
    }
}

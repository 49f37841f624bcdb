/*
 * Fires 30 seconds after startPing. If nothing has reported yet, it marks the presenter finished.
 * It then calls onPingSuccess with the stored result when online, which is null if the listener
 * never ran, or restartPing when offline.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.norvedor.bitrate.NetworkUtil;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final TimeoutThread thread;

    TimeoutTask(TimeoutThread thread) {
        super();
        this.thread = thread;
    }

   

    @Override
    public void run() {
        if (!thread.presenter.finished) {
            thread.presenter.finished = true;
            if (NetworkUtil.isNetworkConnected(thread.presenter.context)) {
                thread.presenter.callback.onPingSuccess(thread.presenter.pingResult);
            } else {
                thread.presenter.callback.restartPing();
            }
            Log.i(PingPresenter.TAG, "PingPresenter Ping exceeds 30 secs");
        }
    }
}

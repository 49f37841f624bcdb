package com.norvedor.qoe.cadence;

import android.util.Log;

import java.util.TimerTask;

/**
 * Armed by the first setState(3): ends the test when the play time is used up.
 */
class SegmentTimeoutTask extends TimerTask {
    final PlayCadenceController owner;

    SegmentTimeoutTask(PlayCadenceController owner) {
        this.owner = owner;
    }

    public void run() {
        if (!this.owner.timedOut && this.owner.callback != null && !this.owner.callback.isEnded()) {
            this.owner.timedOut = true;
            this.owner.callback.onExternalStop();
            Log.i(PlayCadenceController.TAG, "VideoPlayCadenceController stopPlay segment time is up");
        }
    }
}

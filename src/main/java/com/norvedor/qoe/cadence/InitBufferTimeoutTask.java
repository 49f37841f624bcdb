/*
 * Stops a playback whose initial buffering outlasts its limit: when the timer fires and the
 * controller is still in state 2, has not timed out yet, and has a callback that has not ended, it
 * sets timedOut, calls onExternalStop and logs the stop. The controller arms it through
 * scheduleOnce when it enters state 2.
 */
package com.norvedor.qoe.cadence;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;

import java.util.TimerTask;

class InitBufferTimeoutTask extends TimerTask {
    final PlayCadenceController owner;

    InitBufferTimeoutTask(PlayCadenceController owner) {
        this.owner = owner;
    }

    public void run() {
        // The timedOut flag is shared with the start timeout and set before stopping, so once
        // either init timeout has fired, the other one does nothing.
        if(!this.owner.timedOut){
            if(this.owner.state==2){
                if((this.owner.callback!=null)&&(!this.owner.callback.isEnded())){
                    this.owner.timedOut = true;
                    this.owner.callback.onExternalStop();
                    // With the PROBE controller, sends the same probe-type-4 report as the start
                    // timeout.
                    if (AppConfig.probeEdition) {
                        if (VideoTestManager.getInstance().getRemoteController().equals("PROBE")) {
                            this.owner.meter.setProbeType(4);
                            this.owner.meter.setStartTime("" + System.currentTimeMillis());
                            this.owner.meter.setProbeStep("6");
                            VideoTestManager.getInstance().setQoeMeter(owner.meter);
                            VideoTestManager.getInstance().performAction(4);
                        }
                    }
                    Log.i(PlayCadenceController.TAG, "VideoPlayCadenceController stopPlay INIT_BUFFER exceeds 15 secs");
                }
            }
        }
    }
}

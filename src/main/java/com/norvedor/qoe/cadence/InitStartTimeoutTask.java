/*
 * Stops a playback that has not left the start phase in time. run reaches the controller through
 * its CadenceStartThread owner and acts only if the controller has not timed out, is still in
 * state 1, and has a callback that has not ended. It then sets timedOut, calls onExternalStop, may
 * send the probe report and logs the stop.
 */
package com.norvedor.qoe.cadence;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;

import java.util.TimerTask;

class InitStartTimeoutTask extends TimerTask {
    final CadenceStartThread owner;

    InitStartTimeoutTask(CadenceStartThread owner) {
        this.owner = owner;
    }

    public void run() {
        if(!this.owner.controller.timedOut){
            // If the state has already moved on, to 2 for instance, the task returns quietly and
            // the buffering timeout armed by setState(2) covers that phase.
            if(this.owner.controller.state==1){
                if((this.owner.controller.callback!=null)&&(!this.owner.controller.callback.isEnded())){
                    this.owner.controller.timedOut = true;
                    this.owner.controller.callback.onExternalStop();

                    // With the PROBE controller, reports probe type 4, step "6" and the current time
                    // before performAction(4).
                    if (AppConfig.probeEdition) {
                        if (VideoTestManager.getInstance().getRemoteController().equals("PROBE")) {
                            this.owner.controller.meter.setProbeType(4);
                            this.owner.controller.meter.setStartTime("" + System.currentTimeMillis());
                            this.owner.controller.meter.setProbeStep("6");
                            VideoTestManager.getInstance().setQoeMeter(owner.controller.meter);
                            VideoTestManager.getInstance().performAction(4);
                        }
                    }
                    Log.i(PlayCadenceController.TAG, "VideoPlayCadenceController stopPlay INIT_START exceeds 15 secs");
                }
            }
        }
    }
}

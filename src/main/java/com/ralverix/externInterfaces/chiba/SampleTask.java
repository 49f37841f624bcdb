/*
 * Timer callback asking its collector to publish one sample per tick, doing nothing once the
 * collector is stopped.
 */
package com.ralverix.externInterfaces.chiba;

import java.util.TimerTask;

class SampleTask extends TimerTask {
    final TrafficSpeedCollector owner;

    SampleTask(TrafficSpeedCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.stopped) {
            return;
        }

        owner.publishSample();
    }
}

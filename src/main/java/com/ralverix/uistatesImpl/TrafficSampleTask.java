/*
 * Counts timer ticks for a TrafficMonitor2, sampling until the count passes ten seconds, then
 * stopping it.
 */
package com.ralverix.uistatesImpl;

import java.util.TimerTask;

class TrafficSampleTask extends TimerTask {
    final TrafficMonitor2 owner;

    TrafficSampleTask(TrafficMonitor2 monitor) {
        super();
        this.owner = monitor;
    }

    @Override
    public void run() {
        owner.tickCount++;
        // Ticks 1 to 100 sample; tick 101 gives 10100 > 10000 and stops.
        if (owner.tickCount * 100 > 10000) {
            if (!owner.stopped) {

                owner.stop();
            }
        } else if (!owner.stopped) {

            owner.sample();
        }
    }
} // End class TrafficSampleTask

package com.ralverix.externInterfaces.network;

import java.util.TimerTask;

/**
 * Fires every 100 ms and reports the current sample until maxDurationMs has passed, then calls
 * finish() once.
 */
class CalculatorTask extends TimerTask {
    final SpeedCalculator owner;

    CalculatorTask(SpeedCalculator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tickCount++;
        // Ticks times 100 gives elapsed ms, so with the 10 min cap tick 6001 ends the run.
        if (owner.tickCount * 100 > SpeedCalculator.maxDurationMs) {
            if (!owner.finished) {
                owner.finish();
            }
        } else if (!owner.finished) {
            int[] speeds = owner.speedCalc.sampleSpeed();
            owner.listener.onProgress(speeds[0]);
        }
    }
}

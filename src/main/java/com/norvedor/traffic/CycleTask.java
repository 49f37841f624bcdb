/*
 * Timer task that takes one recorder sample per tick until the recorder is stopped, and stops the
 * recorder itself once ticks times the interval exceed 30 seconds.
 */
package com.norvedor.traffic;

import java.util.TimerTask;

class CycleTask extends TimerTask {

    final TrafficCycleRecorder recorder;

    CycleTask(TrafficCycleRecorder trafficCycleRecorder)
    {
        recorder = trafficCycleRecorder;
    }

    @Override
    public void run() {
        // Counted before the check, so with a 100 ms interval the 301st tick stops the recorder
        // (301 × 100 = 30100 > 30000).
        recorder.cycleCount++;
        // 防止由于一些极端情况导致一直触发此函数
        if (recorder.cycleCount * recorder.intervalMs > 30000 && !recorder.stopped) {
            recorder.stop();
        } else if (!recorder.stopped)
            recorder.recordSample();
    }
}

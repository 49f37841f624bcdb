package com.norvedor.traffic;

import java.util.TimerTask;

/**
 * Timer tick of TrafficSpeedRecorder: takes one sample until the recorder is stopped.
 */
class SampleTask extends TimerTask {
    final TrafficSpeedRecorder recorder;

    SampleTask(TrafficSpeedRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        if (!recorder.stopped) {
            recorder.recordSample();
        }
    }
}

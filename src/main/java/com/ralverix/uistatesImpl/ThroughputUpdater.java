package com.ralverix.uistatesImpl;

/**
 * Sends each throughput value to the listener as a speed sample, and also as upload speed on every
 * tenth one.
 */
class ThroughputUpdater implements Runnable {
    final TrafficSampleTask2 task;
    final double value;

    ThroughputUpdater(TrafficSampleTask2 task, double d) {
        this.task = task;
        this.value = d;
    }

    public void run() {
        this.task.owner.resultListener.onSpeedSample(this.value);
        // True when retryCount reads 1, 11, 21 and so on at the moment this runs on the handler's
        // thread.
        if ((this.task.owner.retryCount - 1) % 10 == 0) {
            this.task.owner.resultListener.onUploadSpeed(this.value);
        }
    }
}

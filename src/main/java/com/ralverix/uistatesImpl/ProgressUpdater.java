/*
 * Forwards the progress to the owner's listener as a stage, cast to int, so 59.9 becomes 59.
 */
package com.ralverix.uistatesImpl;

class ProgressUpdater implements Runnable {
    final SpeedSampleTask task;
    final double progress;

    ProgressUpdater(SpeedSampleTask task, double d) {
        this.task = task;
        this.progress = d;
    }

    public void run() {
        this.task.owner.resultListener.onStage((int) this.progress);
    }
}

package com.ralverix.uistatesImpl;

/**
 * Calls finishRecording on the launcher's VideoSpeedRecorder from whatever thread runs it.
 */
class DelegateRunnable implements Runnable {
    final ThreadLaunchRunnable launcher;

    DelegateRunnable(ThreadLaunchRunnable launcher) {
        this.launcher = launcher;
    }

    public void run() {
        this.launcher.owner.finishRecording();
    }
}

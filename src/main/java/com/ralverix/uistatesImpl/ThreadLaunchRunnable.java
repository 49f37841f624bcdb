package com.ralverix.uistatesImpl;

/**
 * When run, starts a new thread that calls finishRecording on the owner through DelegateRunnable.
 */
class ThreadLaunchRunnable implements Runnable {
    final VideoSpeedRecorder owner;

    ThreadLaunchRunnable(VideoSpeedRecorder owner) {
        this.owner = owner;
    }

    public void run() {
        new Thread(new DelegateRunnable(this)).start();
    }
}

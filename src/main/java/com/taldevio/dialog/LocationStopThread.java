/*
 * Named worker thread that waits five seconds and then stops the screen's location client,
 * limiting how long the one-second location requests run.
 */
package com.taldevio.dialog;

class LocationStopThread extends Thread {
    final ActivitySelectDialog dialog;

    LocationStopThread(final ActivitySelectDialog dialog,final String threadName){
        super(threadName);
        this.dialog = dialog;
    }

    @Override
    public void run() {
        super.run();

        try {
            Thread.sleep(5000);
            // If the sleep is interrupted, the client is not stopped here.
            LocationStopThread.this.dialog.locationClient.stop();
        } catch (InterruptedException exp) {
            exp.printStackTrace();
        }
    }
}

/*
 * Timer callback asking its uploader to start one send per tick, doing nothing once the uploader
 * is stopped.
 */
package com.ralverix.externInterfaces.chiba;

import java.util.TimerTask;

class UploadTask extends TimerTask {
    final TrafficUploader owner;

    UploadTask(TrafficUploader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        if (owner.stopped) {
            return;
        }

        owner.startSending();
    }
}

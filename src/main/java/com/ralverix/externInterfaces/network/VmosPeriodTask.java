package com.ralverix.externInterfaces.network;

import android.util.Log;

/**
 * Every 2 s while vMOS is tracked: logs the play and buffer time counted so far.
 */
class VmosPeriodTask extends java.util.TimerTask {
    final VmosCalculator owner;

    VmosPeriodTask(VmosCalculator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.i("VmosCalculator", "play " + owner.playTimeMs + " ms, buffer " + owner.bufferTimeMs + " ms, ping " + owner.pingDelay + " ms");
    }
}

/*
 * Samples cell signal data once a second on its own thread into a CopyOnWriteArrayList, which
 * getSamples returns directly rather than as a copy. start launches a new sampler thread on each
 * call. stop sets a flag that the thread checks after each sample and sleep.
 */
package com.ralverix.externInterfaces.network;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WirelessParamTracker {

    Context context;
    List<DeviceInfo> samples;
    boolean stopped = false;

    public WirelessParamTracker(Context context) {
        samples = new CopyOnWriteArrayList<>();
        this.context = context;
    }

    /**
     * stop's flag is never cleared, so after a stop a new start takes one sample and its thread
     * then ends.
     */
    public void start() {
        Log.i(TAG, "WirelessParamTracker start");
        new WirelessParamTrackerThread(this, "WirelessParamInProcessTrackerThread").start();
    }

    public void stop() {
        Log.i(TAG, "WirelessParamTracker stop");
        this.stopped = true;
    }

    public List getSamples() {
        return this.samples;
    }

    private static final String TAG = "com.ralverix.externInterfaces.a.ak";
}

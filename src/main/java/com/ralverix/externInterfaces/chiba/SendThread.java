package com.ralverix.externInterfaces.chiba;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Date;

/**
 * Sends the uploader's record once, as one JSON line stamped with the send time, to the log under
 * TrafficUploader.TAG (the code names no server for it).
 */
class SendThread extends Thread {
    final TrafficUploader owner;

    SendThread(TrafficUploader owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        String json = new Gson().toJson(owner.sink);
        Log.i(TrafficUploader.TAG, TrafficUploader.dateFormat.format(new Date()) + " " + json);
    }
}

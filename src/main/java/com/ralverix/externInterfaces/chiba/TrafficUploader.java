/*
 * Triggers upload work: each send wraps the uploader in a SendThread and runs it on the shared
 * TaskThreadPool. startTimer schedules an UploadTask that starts a send every second after a
 * one-second delay. stop sets the stopped flag, cancels the timer and then starts one final send.
 */
package com.ralverix.externInterfaces.chiba;

import android.content.Context;

import com.norvedor.bitrate.TaskThreadPool;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficUploader {

    private final Context context;
    boolean stopped = false;
    final TrafficSink sink;

    static final String TAG = "com.ralverix.externInterfaces.chiba.h";
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private Timer timer;
    private TimerTask task;

    public TrafficUploader(Context context, TrafficSink sink) {
        this.context = context;
        this.sink = sink;
    }

    public void startTimer() {
        timer = new Timer("ChibaCollector StartOutput One Second Timer");
        task = new UploadTask(this);
        timer.schedule(task, 1000, 1000);
    }

    public void startSending() {
        SendThread thread = new SendThread(this, "sendThread");
        TaskThreadPool taskThreadPool = TaskThreadPool.getInstance();
        taskThreadPool.execute(thread);
    }

    public void stop() {
        stopped = true;

        if (task != null) {
            task.cancel();
        }

        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        // This runs after cancellation, so the last send happens even though the timer is gone.
        startSending();
    }

}

/*
 * Runnable that, when run, passes its stored event name and timestamp to the owner's play reporter
 * as a URL time record.
 */
package com.norvedor.videoplayers;

class DelayedRecordEndTask implements Runnable {
    final YouTubeVideoPlayer owner;
    final String event;
    final long time;

    DelayedRecordEndTask(final YouTubeVideoPlayer owner, final String event, final long time) {
        this.owner = owner;
        this.event = event;
        this.time = time;
    }

    @Override
    public void run() {
      owner.playReporter.recordUrlTime(event, time);
    }
  }

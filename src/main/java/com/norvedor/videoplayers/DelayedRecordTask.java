/*
 * Runnable that captures an event string and timestamp at construction and later hands both to the
 * owner's reporter as a URL request record.
 */
package com.norvedor.videoplayers;

class DelayedRecordTask implements Runnable {
    final YouTubeVideoPlayer owner;
    final String event;
    final long time;

    DelayedRecordTask(final YouTubeVideoPlayer owner, final String event, final long time) {
        this.owner = owner;
        this.event = event;
        this.time = time;
    }

    @Override
    public void run() {
      owner.playReporter.recordUrlRequest(event, time);
    }
  }

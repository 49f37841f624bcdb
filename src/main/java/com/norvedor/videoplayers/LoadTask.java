/*
 * Hands one request URL to the recorder on the player's handler thread, together with the
 * millisecond clock reading taken when the request was seen, which is held in delay.
 */
package com.norvedor.videoplayers;

class LoadTask implements Runnable {
  final YouTubeVideoPlayer2 owner;
  final String url;
  final long delay;

  LoadTask(YouTubeVideoPlayer2 youTubeVideoPlayer2, String url, long start) {
    this.owner = youTubeVideoPlayer2;
    this.url = url;
    this.delay = start;
  }

  @Override
  public void run() {
    owner.playerController.recordUrlRequest(url, delay);
  }
}

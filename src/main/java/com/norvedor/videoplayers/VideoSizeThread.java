/*
 * Runs after playback ends and sums the sizes of the collected media URLs off the main thread. It
 * stores the size, and the duration when segments were counted, in the shared video info, then
 * sends message 2 so the handler reports the result.
 */
package com.norvedor.videoplayers;

import com.norvedor.bitrate.ContentSizeProbe;

class VideoSizeThread extends Thread {
  final YouTubeVideoPlayer2 owner;

  VideoSizeThread(YouTubeVideoPlayer2 youTubeVideoPlayer2, String getvideosize) {
    super(getvideosize);
    owner = youTubeVideoPlayer2;
  }

  @Override
  public void run() {
    super.run();
    ContentSizeProbe contentSizeProbe = new ContentSizeProbe();

    if (owner.videoInfo.getVideoUrls() != null && owner.videoInfo.getVideoUrls().size() > 0) {
      // Long.parseLong throws NumberFormatException on non-numeric text, which ends the thread
      // before message 2 is sent; 12 counted segments give a duration of 12000.
      owner.videoInfo.setVideoSize(
          Long.parseLong(contentSizeProbe.sumSizes(owner.videoInfo.getVideoUrls(), 1)));
      if (contentSizeProbe.getTotalSegments() > 0) {
        owner.videoInfo.setDuration(contentSizeProbe.getTotalSegments() * 1000);
      }
    } else {
      owner.videoInfo.setVideoSize(0L);
    }
    owner.handler.sendEmptyMessage(2);
  }
}

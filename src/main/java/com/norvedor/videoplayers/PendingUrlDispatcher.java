/*
 * Meant for a background thread, since run blocks: it polls the client's shared playbackReady
 * flag, which shouldInterceptRequest sets, and only then passes the stored URL to the reporter.
 */
package com.norvedor.videoplayers;

// Waits until playback has started, then reports the matching video URL.
class PendingUrlDispatcher implements Runnable {
    final YouTubeWebViewClient client;
    final String url;

    PendingUrlDispatcher(final YouTubeWebViewClient client, final String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
      while (!client.playbackReady) {
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

      }
      client.owner.playReporter.setPlayUrl(url);
    }
  }

/*
 * Thread that runs the static proxy initialization away from the thread that starts it.
 */
package com.norvedor.videoplayers;

import com.norvedor.videoplayers.youtubeproxy.YouTubeProxy;

class ProxyInitThread extends Thread {
    final YouTubeWebViewClient client;

    ProxyInitThread(final YouTubeWebViewClient client) {
      this.client = client;
    }

    @Override
    public void run() {
      YouTubeProxy.init();
    }
  }

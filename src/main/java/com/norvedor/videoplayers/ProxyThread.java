/*
 * Runs the proxy start call on its own thread; the web client starts a new one each time
 * startProxy is called.
 */
package com.norvedor.videoplayers;

import com.norvedor.videoplayers.youtubeproxy.YouTubeProxy;

class ProxyThread extends Thread {
  final YouTubeWebViewClient2 owner;

  ProxyThread(YouTubeWebViewClient2 youTubeWebViewClient2) {
    this.owner = youTubeWebViewClient2;
  }

  @Override
  public void run() {
    YouTubeProxy.startProxy();
  }
}

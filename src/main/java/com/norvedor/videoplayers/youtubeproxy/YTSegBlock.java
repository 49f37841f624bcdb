/*
 * An Observable carrying a released flag that release() sets and never clears.
 */
package com.norvedor.videoplayers.youtubeproxy;

import java.util.Observable;

public class YTSegBlock extends Observable {
  private static final String LOG_TAG = "com.norvedor.videoplayers.youtubeproxy.a";

  private boolean released;

  public void release() {
    released = true;
  }
}

/*
 * Releases every segment block and then closes every stream source's input stream, skipping either
 * list when it is null or empty.
 */
package com.norvedor.videoplayers.youtubeproxy;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class YTSegBlocksManager {
  private static final String LOG_TAG = "com.norvedor.videoplayers.youtubeproxy.b";

  private List<YTSegBlock> segBlocks;
  private List<YTStreamSource> streams;

  public void releaseAll() {
    Log.i(LOG_TAG, "YTSegBlocksManager 开始释放全部资源");
    if (segBlocks == null || segBlocks.size() == 0) {

    } else {
      // The lists are not cleared afterwards, so a repeated call releases the same blocks and
      // closes the same streams again.
      for (YTSegBlock segBlock : segBlocks) {
        segBlock.release();
      }
    }
    if (streams == null || streams.size() == 0) {

    } else {
      for (YTStreamSource stream : streams) {
        InputStream inputStream = stream.getInputStream();
        // Null streams are skipped. A failed close is printed and the loop continues, so one
        // stream's failure does not stop the rest from closing.
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}

package com.norvedor.videoplayers.youtubeproxy;

import java.io.InputStream;

/**
 * A segment stream held by YTSegBlocksManager, closed by releaseAll.
 */
public class YTStreamSource {
    private InputStream inputStream;

    public InputStream getInputStream() {
        return inputStream;
    }
}

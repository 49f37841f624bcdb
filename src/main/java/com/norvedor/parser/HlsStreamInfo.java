/*
 * Holds the URL, size and duration that findM3u8Stream reads from the first segment of an m3u8
 * stream.
 */
package com.norvedor.parser;

public class HlsStreamInfo {
    public HlsStreamInfo(YoukuHlsParser parser) {
        this.parser = parser;
    }

    String url;
    String size;
    float duration;
    final YoukuHlsParser parser;
}

/*
 * Holds the URL, size and duration that findMp4Stream reads.
 */
package com.norvedor.parser;

public class PptvStreamInfo {
    public PptvStreamInfo(PptvParser parser) {
        this.parser = parser;
    }

    String url;
    String size;
    float duration;
    final PptvParser parser;
}

package com.norvedor.parser;

/**
 * Result of IqiyiHpdUrlParser.parseStream: the first segment's url, its size as text and its
 * duration in seconds. url stays null when no flv stream matched.
 */
public class ParsedVideo {
    String url;
    String size;
    float duration;
    final IqiyiHpdUrlParser parser;

    public ParsedVideo(IqiyiHpdUrlParser parser) {
        this.parser = parser;
    }
}

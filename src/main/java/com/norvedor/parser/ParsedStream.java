/*
 * Carries the URL, size and duration of the stream parseStream selects.
 */
package com.norvedor.parser;

public class ParsedStream {
    String url;
    String size;
    float duration;
    final IqiyiHlsUrlParser parser;

    public ParsedStream(IqiyiHlsUrlParser parser) {
        this.parser = parser;
    }
}

/*
 * Holds a delay in seconds, a size string and a URL tied to an AliCloudUrlParser.
 */
package com.norvedor.parser;

public class ParseResult
{
    float delaySeconds;

    String size;
    
    String url;
    final AliCloudUrlParser parser;
    
    public ParseResult(AliCloudUrlParser parser) {
        this.parser = parser;
    }
}

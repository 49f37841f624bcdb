/*
 * Holds the redirect URL, the Content-Length text and the delay in seconds of one DouYin lookup.
 */
package com.norvedor.parser;

public class DouYinHpdResult
{
    String url;

    String size;

    float delaySeconds;
    
    final DouYinHpdParser parser;
    
    public DouYinHpdResult(DouYinHpdParser parser) {
        this.parser = parser;
    }
}

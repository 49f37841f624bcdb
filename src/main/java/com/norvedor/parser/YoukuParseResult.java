/*
 * Carries one parse outcome: play address, size text and duration in seconds.
 */
package com.norvedor.parser;

// 优酷PPTV解析结果参数
public class YoukuParseResult {
    final PptvUrlParser owner;
    float duration;
    String size;
    String url;
    public YoukuParseResult(PptvUrlParser pptvUrlParser)
    {
        owner = pptvUrlParser;
    }
}

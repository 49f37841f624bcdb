/*
 * Returns the video info unchanged with code 4 when both the original URL and the quality are
 * present, and code 2 with no info otherwise; no lookup or download happens.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

public class PassthroughParser implements UrlParser {
    private static final String TAG = "com.norvedor.b.b.bu";

    @Override
    public void parse(ProfileVideoInfo videoInfo, ParseCallback callback) {
        String url = videoInfo.getOriginalUrl();
        String quality = videoInfo.getQuality();

        if (quality == null || url == null || quality == null) {
            callback.onParseUrlResult(2, null, null);
            return;
        }
        callback.onParseUrlResult(4, videoInfo, null);
    }
}

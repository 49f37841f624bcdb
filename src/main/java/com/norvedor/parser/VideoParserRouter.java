/*
 * Picks a parser from the requested quality and passes the same video info and callback on,
 * reporting code 2 itself only when the URL or quality is missing.
 */
package com.norvedor.parser;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

public class VideoParserRouter implements UrlParser {
    private static final String TAG = "com.norvedor.b.b.bt";

    @Override
    public void parse(ProfileVideoInfo videoInfo, ParseCallback callback) {
        String url = videoInfo.getOriginalUrl();
        String quality = videoInfo.getQuality();

        if (quality == null || url == null) {
            callback.onParseUrlResult(2, null, null);
            return;
        }

        // Qualities 1080, 1440, default, highres or any containing "dash" in any case go to
        // PassthroughParser; all others go to YoutubeUrlParser when
        // TestSettingPrefsActivity.isFlagSet() is true, else to YoutubeInfoParser.
        if ("1080".equals(quality) || "1440".equals(quality)
                || "default".equals(quality) || "highres".equals(quality)
                || quality.toLowerCase().contains("dash")) {
            UrlParser parser = new PassthroughParser();
            parser.parse(videoInfo, callback);
        } else {
            if (TestSettingPrefsActivity.isFlagSet()) {
                UrlParser parser = new YoutubeUrlParser();
                parser.parse(videoInfo, callback);
            } else {
                UrlParser parser = new YoutubeInfoParser();
                parser.parse(videoInfo, callback);
            }

        }
    }
}

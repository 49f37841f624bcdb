package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Resolves the item's page URL into a playable stream and reports through the callback.
 */
public interface UrlParser {
    void parse(ProfileVideoInfo item, ParseCallback callback);
}

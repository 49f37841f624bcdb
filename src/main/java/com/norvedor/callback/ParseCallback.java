package com.norvedor.callback;

import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * Receives the result of a URL parse. Codes: 2 bad input, 3 exception, 4 success (the filled item,
 * plus the playlist text for HLS parsers), 5 unusable stream, 6 fetch failed, 22 internal timer.
 */
public interface ParseCallback {
    public void onParseUrlResult(int state, ProfileVideoInfo item, Serializable payload);
}

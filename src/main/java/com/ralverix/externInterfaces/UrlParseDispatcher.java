package com.ralverix.externInterfaces;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Hands a video item to the parser of its site; the parser reports through the callback.
 */
public interface UrlParseDispatcher {
    void dispatch(ProfileVideoInfo profile, ParseCallback parseCallback);
}

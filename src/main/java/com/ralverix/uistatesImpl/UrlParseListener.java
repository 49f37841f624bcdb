/*
 * Callbacks UrlParseState implements: parse success with profile, URL and IP info, pending data,
 * retry and skip.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

public interface UrlParseListener {
    public void onParseSuccess(ProfileVideoInfo profileVideo2, String url, IPInfo info);

    public void setPendingData(Serializable pendingData);

    void onRetry();

    void onSkip();
}

/*
 * Serializable holder for a successful URL parse: video profile, play URL and IP info.
 * UrlParseState returns it as request data, and PingPresenter casts it back to read the profile.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

public class UrlParseResult implements Serializable {

    private ProfileVideoInfo profile;
    private IPInfo ipInfo;
    private String url;

    public ProfileVideoInfo getProfile() {
        return profile;
    }

    public void setIpInfo(IPInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    public void setProfile(ProfileVideoInfo profile) {
        this.profile = profile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public IPInfo getIpInfo() {
        return ipInfo;
    }
}

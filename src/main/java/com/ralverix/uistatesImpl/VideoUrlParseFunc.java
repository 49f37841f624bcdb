/*
 * Maps the chosen video URL to a server name on the owner's serverStatus and returns "1" or "0".
 * With the open video server setting off and a "local" website name, a private IP is used as a
 * custom server and any other URL goes to VideoServerResolver. With the setting on, the host from
 * serverStatus.getComment is matched first against sniffed hosts and then against three fixed
 * province servers. Anything left unmatched falls back to the resolver.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.network.VideoServerResolver;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import mlab.android.speedvideo.pro.R;
import rx.functions.Func1;

class VideoUrlParseFunc implements Func1<String, String> {
    final SpeedTestStarter owner;

    VideoUrlParseFunc(SpeedTestStarter speedTestStarter) {
        owner = speedTestStarter;
    }

    @Override
    public String call(String s) {
        Log.i(SpeedTestStarter.TAG, "Thread - " + Thread.currentThread().getName() + ", \u5f00\u59cb\u6839\u636e\u89c6\u9891IP\u5730\u5740\uff0c\u83b7\u53d6\u89c6\u9891\u6e90\u670d\u52a1\u5668\u5730\u5740, by videourl:" + s);
        // Null from the previous stage passes straight through, and the subscriber then skips.
        if (s == null) {
            return null;
        }
        if (TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
            // The status fetch runs on its own thread and is not waited for, so the note may still
            // be unset when this method returns.
            new StatusFetchThread(this, "Thread - UrlParsePresenter - obtainStatus").start();
        }

        VideoServerResolver resolver = new VideoServerResolver();
        if (owner.serverStatus.getWebsiteName().equals("local") && !TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
            if (TestSettingPrefsActivity.isPrivateIp(s)) {
                // 使用自定义地址
                owner.serverStatus.setIspNameBackup(s);
                owner.serverStatus.setServerISPName(owner.context.getString(R.string.custom));
                // A private IP is recorded as a custom server and counts as success without any
                // resolver lookup.
                return "1";
            } else {
                String countryCode = owner.ipInfo.getCountryCode();
                // The resolver's return value is ignored in this branch, so "1" comes back even
                // when it finds nothing; URLs passing the substring test are resolved with "ALL"
                // instead of the country code.
                resolver.call(s, s.contains("youtube") ? "ALL" : countryCode);
                owner.serverStatus.setIspNameBackup(resolver.getLastUrl());
                owner.serverStatus.setServerISPName(resolver.getServerAddress());

                return "1";
            }
        }else {
            // 按抓包得到的服务器IP匹配节点名称
            if (TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
                String ip = owner.serverStatus.getComment();
                String[] sniifIps = VideoTestManager.getInstance().getSniffedHosts();
                if (ip != null && !ip.equals("")) {
                    // Drops a port suffix, so "host:8080" becomes "host" before matching.
                    if (ip.contains(":")) {
                        ip = ip.split(":")[0];
                    }

                    if (sniifIps != null && sniifIps.length > 0) {
                        for (int i = 0; i < sniifIps.length; i++) {
                            if (sniifIps[i] != null && sniifIps[i].contains(ip)) {
                                // For a sniffed entry of the form key=name, the name is the second
                                // "="-separated part. The first entry containing the IP wins, and
                                // entries without "=" are passed over.
                                if (sniifIps[i].contains("=")) {
                                    owner.serverStatus.setServerISPName(sniifIps[i].split("=")[1]);
                                    owner.serverStatus.setIspNameBackup(s);
                                    return "1";
                                }
                            }
                        }
                    }
                    // These fixed matches apply only when province servers are enabled and the
                    // result title names the matching province. Because contains is a substring
                    // test, a longer address that starts with the same digits also matches.
                    if (ip.contains("203.0.113.1") && AppConfig.provinceServersEnabled
                            && VideoTestManager.getInstance().getResultTitle() != null
                            && VideoTestManager.getInstance().getResultTitle().contains("\u5c71\u4e1c")) {
                        owner.serverStatus.setServerISPName("\u5c71\u4e1c\u8282\u70b91");
                        owner.serverStatus.setIspNameBackup(s);
                        return "1";
                    } else if (ip.contains("203.0.113.2") && AppConfig.provinceServersEnabled
                            && VideoTestManager.getInstance().getResultTitle() != null
                            && VideoTestManager.getInstance().getResultTitle().contains("\u5c71\u4e1c")) {
                        owner.serverStatus.setServerISPName("\u5c71\u4e1c\u8282\u70b92");
                        owner.serverStatus.setIspNameBackup(s);
                        return "1";
                    } else if (ip.contains("203.0.113.3") && AppConfig.provinceServersEnabled
                            && VideoTestManager.getInstance().getResultTitle() != null
                            && VideoTestManager.getInstance().getResultTitle().contains("\u5929\u6d25")) {
                        owner.serverStatus.setServerISPName("\u5929\u6d25\u670d\u52a1\u5668");
                        owner.serverStatus.setIspNameBackup(s);
                        return "1";
                    }
                }
            }
        }
        // Reached when no branch above returned: the open server is on with no match, or the
        // website name is not "local".
        String countryCode = owner.ipInfo.getCountryCode();
        String ETTestURL = resolver.call(s, s.contains("youtube") ? "ALL" : countryCode);
        owner.serverStatus.setIspNameBackup(resolver.getLastUrl());
        owner.serverStatus.setServerISPName(resolver.getServerAddress());

        // Only this path can report "0", namely when the resolver finds no test URL.
        if (ETTestURL == null) {
            return "0";
        } else {
            return "1";
        }
    }
}

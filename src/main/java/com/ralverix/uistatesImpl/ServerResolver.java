package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.uistatesImpl.network.VideoServerResolver;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import mlab.android.speedvideo.pro.R;

/**
 * Resolves the video server and stores its names on currentSource, which must be non-null here.
 * Returns null for null input, "0" when the resolver finds no address, otherwise "1".
 */
class ServerResolver implements rx.functions.Func1<String, String> {
    final VideoUrlLoader owner;

    ServerResolver(VideoUrlLoader loader) {
        owner = loader;
    }

    @Override
    public String call(String videoIp) {
        Log.i(VideoUrlLoader.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据视频IP地址，获取视频源服务器地址, by videourl:" + videoIp);
        if (videoIp == null) {
            return null;
        }

        // Server status is fetched concurrently and may be written to currentSource's note after
        // this method returns.
        if (TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
            StatusThread thread = new StatusThread(this, "Thread - UrlParsePresenter - obtainStatus");
            thread.start();
        }

        VideoServerResolver videoServerResolver = new VideoServerResolver();
        String serverAddress = "";

        // A "local" source outside open server test marks custom URLs as custom without resolving
        // them.
        if (owner.currentSource.getWebsiteName().equals("local") && !TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
            if (TestSettingPrefsActivity.isPrivateIp(videoIp)) {
                owner.currentSource.setIspNameBackup(videoIp);
                owner.currentSource.setServerISPName(owner.context.getString(R.string.custom));
            } else {
                String coutryCode = owner.ipInfo.getCountryCode();
                // URLs containing "youtube" are resolved with country "ALL" instead of the
                // looked-up country code.
                String countryCode = videoIp.contains("youtube") ? "ALL" : coutryCode;
                serverAddress = videoServerResolver.call(videoIp, countryCode);
                owner.currentSource.setIspNameBackup(videoServerResolver.getLastUrl());
                owner.currentSource.setServerISPName(videoServerResolver.getServerAddress());
            }
        } else {
            if (TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
                // The source comment holds a host, optionally with a port, which is dropped before
                // matching; "host:8080" becomes "host".
                String url = owner.currentSource.getComment();
                String[] sniffedHosts = VideoTestManager.getInstance().getSniffedHosts();

                if (url != null && !url.equals("")) {
                    if (url.contains(":")) {
                        url = url.split(":")[0];
                    }
                    if (sniffedHosts != null && sniffedHosts.length > 0) {
                        for (int i = 0; i < sniffedHosts.length; i++) {
                            // The first sniffed entry that contains the host and an "=" names the
                            // server with the text after the first "="; "host=Name=x" gives
                            // "Name".
                            if (sniffedHosts[i] != null && sniffedHosts[i].contains(url) && sniffedHosts[i].contains("=")) {
                                owner.currentSource.setServerISPName(sniffedHosts[i].split("=")[1]);
                                owner.currentSource.setIspNameBackup(videoIp);
                                return "1";
                            }
                        }
                    }

                    // The fixed server labels apply only in operator mode when the result title
                    // names the matching region. Any other host falls through to the resolver.
                    if (url.contains("203.0.113.15") && AppConfig.operatorEdition && VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                        owner.currentSource.setServerISPName("山东节点1");
                    } else if (url.contains("203.0.113.16") && AppConfig.operatorEdition && VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                        owner.currentSource.setServerISPName("山东节点2");
                    } else if (url.contains("203.0.113.17") && AppConfig.operatorEdition && VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager.getInstance().getResultTitle().contains("天津")) {
                        owner.currentSource.setServerISPName("天津服务器");
                    } else {
                        String coutryCode = owner.ipInfo.getCountryCode();
                        String countryCode = videoIp.contains("youtube") ? "ALL" : coutryCode;
                        serverAddress = videoServerResolver.call(videoIp, countryCode);
                        owner.currentSource.setIspNameBackup(videoServerResolver.getLastUrl());
                        owner.currentSource.setServerISPName(videoServerResolver.getServerAddress());
                        // Only a null address gives "0". Later steps treat "0" and "1" alike.
                        if (null == serverAddress) {
                            return "0";
                        }
                        return "1";
                    }
                    // Labelled hosts keep the raw video URL as the backup name.
                    owner.currentSource.setIspNameBackup(videoIp);
                    return "1";
                }
            }


            // This point is also reached under open server test when the comment is empty. On the
            // Douyin site (4) with both settings off, no lookup runs: only the raw URL is kept and the
            // server name is left as it was.
            if (TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
                owner.currentSource.setIspNameBackup(videoIp);
            } else {
                String coutryCode = owner.ipInfo.getCountryCode();
                String countryCode = videoIp.contains("youtube") ? "ALL" : coutryCode;
                serverAddress = videoServerResolver.call(videoIp, countryCode);
                owner.currentSource.setIspNameBackup(videoServerResolver.getLastUrl());
                owner.currentSource.setServerISPName(videoServerResolver.getServerAddress());
                if (null == serverAddress) {
                    return "0";
                }
            }
        }

        return "1";

    }
}

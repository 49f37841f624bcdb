/*
 * Turns a video URL into a server provider name. The host is resolved through IpLookup and its
 * first IP is queried synchronously. In parallel, background threads (IP138 for "CN", IP-API and
 * Nekudo otherwise) query the same IP and fill serverAddress if it is still empty. A one-second
 * sleep then gives those threads time before serverAddress is returned, and any exception makes
 * call return null.
 */
package com.ralverix.uistatesImpl.network;

import android.util.Log;

import com.ralverix.externInterfaces.network.IpLookup;
import com.lorsavan.log.Logger;

import java.net.URL;

import rx.functions.Func2;

public class VideoServerResolver implements Func2<String, String, String> {
    static final String TAG = "com.ralverix.uistatesImpl.a.g";
    /**
     * Shared with the lookup threads, which write it when it is null or empty; the synchronous
     * result overwrites it when non-empty.
     */
    String serverAddress = null;
    private String lastUrl = null;

    /**
     * Keeps the first comma-separated entry, for example "a,b" gives "a". split always yields at
     * least one element, so "" returns "" and only null input returns null.
     */
    private String parseFirstAddress(String addresses) {
        if (addresses == null)
            return null;

        String[] addressArray = addresses.split(",");
        if (addressArray.length > 0) {
            return addressArray[0];
        }
        return null;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    @Override
    public String call(String url, String countryCode) {
        try {
            String hostname = (new URL(url)).getHost();
            if (hostname != null) {
                hostname = hostname.trim();
                Log.i(TAG, "开始DNS获取视频服务器的IP地址，" + hostname);
                // DNS resolution blocks the calling thread.
                String ipAddresses = new IpLookup().resolveHost(hostname).webServerIps;

                ipAddresses = parseFirstAddress(ipAddresses);

                String provider;
                // A null countryCode throws here, and the catch turns that into a null result.
                if (countryCode.equals("CN")) { // get from ip 138
                    new Ip138Thread(this, ipAddresses).start();
                    IpLookup localServiceB = new IpLookup();

                    provider = localServiceB.queryProvider(ipAddresses, 3);
                } else {
                    new IpApiThread(this, ipAddresses).start();
                    new NekudoThread(this,ipAddresses).start();

                    IpLookup localServiceB = new IpLookup();
                    provider = localServiceB.queryProvider(ipAddresses, 0);
                }

                // A non-empty synchronous result replaces whatever a background thread stored.
                if ((provider != null) && (!"".equals(provider))) {
                    Logger.getInstance().log(TAG, "获取到视频服务器的地址:" + provider);
                    serverAddress = provider;
                }
                // Updated only when the URL had a host, so a failed call leaves the previous URL
                // in place.
                lastUrl = url;
            }
            // The pause lets the background lookups fill serverAddress when the synchronous query
            // came back empty. An interrupt lands in the catch and makes the method return null.
            Thread.sleep(1000);
            return serverAddress;
        } catch (Exception e) {
            Log.i(TAG, "UrlParse - getVideoServerAddressName by IP Exception", e);
        }
        return null;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}

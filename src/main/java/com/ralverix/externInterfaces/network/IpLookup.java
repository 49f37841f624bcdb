/*
 * Finds the device's public IP, two-letter country code and ISP name from HTTP geolocation
 * providers, and times DNS resolution for a host. lookupIpInfo starts an IpInfoThread on a fresh
 * IPInfo, then queries provider 0 synchronously through fetchIpInfo, and uses mergeMissing to copy
 * only the fields still null into that IPInfo. The fetch methods share httpGet, which returns the
 * body as a UTF-8 string, and each parses it with Gson inside a catch-all, so a bad reply yields a
 * partly filled IPInfo. queryProvider and lookupIpipLocation append an IP to a provider URL and
 * turn the reply into location text or country, province and city fields.
 */
package com.ralverix.externInterfaces.network;

import android.os.Build;
import android.util.Log;

import com.lorsavan.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.bitrate.DateUtils;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.entity.IPInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;

public class IpLookup {
    public static String TAG = "com.ralverix.externInterfaces.a.a";
    /**
     * Only queryProvider uses these fields, appending the query to them; the fetch methods and
     * lookupIpipLocation pass literal URLs to httpGet.
     */
    private final String ipApiUrl = "http://ip-api.com/json/";
    private final String geoIpToolUrl = "https://geoiptool.com/api/view/";
    private final String nekudoUrl = "http://geoip.nekudo.com/api/";
    private final String taobaoUrl = "http://ip.taobao.com/service/getIpInfo.php?ip=";
    private final String ipipUrl = "http://freeapi.ipip.net/";


    /**
     * The thread is started before the provider-0 request and is not joined here. Values already
     * present in ipResult when mergeMissing runs take priority, and the provider-0 values only
     * fill gaps that are still null.
     */
    public static IPInfo lookupIpInfo () {

        
        IPInfo ipResult = new IPInfo();
        IpInfoThread ipInfoThread = new IpInfoThread(ipResult);
        ipInfoThread.start();

        IpLookup ipLookup = new IpLookup();
        IPInfo ipApiResult = ipLookup.fetchIpInfo(0);
        
        Log.i(TAG, "_getIPInfo by api IPAPI success: "
                + ipApiResult);

        mergeMissing(ipApiResult,ipResult);

        Log.i(TAG, "_getIPInfo finnally success: " + ipResult);

        return ipResult;
    }

    /**
     * Joins host addresses with commas and no trailing separator: two addresses give "a,b", an
     * empty array gives "", and a null array gives null.
     */
    private String joinAddresses(InetAddress[] addresses) {
        String addresses_str = "";
        if (addresses != null) {
            for (int i = 0; i < addresses.length; i++){
                if ((i) != addresses.length - 1){
                    addresses_str += addresses[i].getHostAddress() + ",";
                } else {
                    addresses_str += addresses[i].getHostAddress();
                }
            }
            return addresses_str;
        } else {
            return null;
        }
    }

    /**
     * Takes the ISP from element 3 of the "data" array and the external IP from "ip". Because the
     * ISP is set first, it survives if reading "ip" throws.
     */
    private IPInfo fetchIpipInfo() {
        IPInfo ipInfo = new IPInfo();

        String ans = null;

        ans = httpGet("http://freeapi.ipip.net/");

        try {
            JsonObject obj = new Gson().fromJson(ans, JsonObject.class);
            JsonArray arr = obj.get("data").getAsJsonArray();
            String ispStr = arr.get(3).getAsString();
            ipInfo.setNetworkISPName(ispStr);
            String externalIP = obj.get("ip").getAsString();
            ipInfo.setUEExternalIP(externalIP);
        } catch (Exception e) {
        }
        return ipInfo;
    }

    /**
     * For each of the three fields, a value is copied into other only when other's value is null
     * and result's value is non-null, not the text "null" and not empty. For example, a null
     * country in other plus "US" in result gives "US", while "null" in result leaves it null.
     * Existing values in other are never overwritten.
     */
    static void mergeMissing(IPInfo result, IPInfo other){
        if (other.getCountryCode() == null) {
            if (result.getCountryCode() != null && !(result.getCountryCode().equals("null")) && !(result.getCountryCode().equals(""))) {
                other.setCountryCode(result.getCountryCode());
            }
        }
        if (other.getNetworkISPName() == null) {
            if (result.getNetworkISPName() != null && !(result.getNetworkISPName().equals("null")) && !(result.getNetworkISPName().equals(""))) {
                other.setNetworkISPName(result.getNetworkISPName());
            }
        }
        if (other.getUEExternalIP() == null) {
            if (result.getUEExternalIP() != null && !(result.getUEExternalIP().equals("null")) && !(result.getUEExternalIP().equals(""))) {
                other.setUEExternalIP(result.getUEExternalIP());
            }
        }
    }

    /**
     * The country code is kept only when it is exactly two characters, uppercased; "de" becomes
     * "DE" and "DEU" is ignored. The IP is still read afterwards.
     */
    private IPInfo fetchNekudoInfo(){
        IPInfo ipInfo = new IPInfo();
        String ans = null;
        ans = httpGet("http://geoip.nekudo.com/api/");

        try {
            JsonObject obj = new Gson().fromJson(ans, JsonObject.class);
            String nekudCountryCode = obj.get("country").getAsJsonObject().get("code").getAsString();
            if (nekudCountryCode != null && nekudCountryCode.length() == 2) {
                ipInfo.setCountryCode(nekudCountryCode.toUpperCase());
            }
            String externalIP = obj.get("ip").getAsString();
            ipInfo.setUEExternalIP(externalIP);
      } catch (Exception e) {
      }
     return ipInfo;
    }


    /**
     * Connect and read timeouts are 5000 ms each. Any exception, including the IOException that
     * HttpURLConnection raises for error status codes, is printed and swallowed. The method then
     * returns the bytes read so far, which is an empty string if nothing arrived, and it never
     * returns null.
     */
    private String httpGet(String url) {
        String urlString = "";
        HttpURLConnection conn = null;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            InputStream in = conn.getInputStream();

            // Reads in chunks of up to 102400 bytes, and the collected bytes are decoded as UTF-8
            // at the end.
            byte[] data = new byte[100 * 1024];
            int len = 0;
            // The loop ends when read reports 0 or -1 bytes.
            while ( (len=in.read(data) ) > 0) {
                body.write(data, 0, len);
            }
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
                if (conn != null) {
                    conn.disconnect();
                }
        }
        // Decoding happens after the finally block, so a partial body read before an exception is
        // still returned.
        urlString = new String(body.toByteArray(), Charset.forName("utf-8"));
        return urlString;
    }

    /**
     * Reads "country_code", which is kept only if it has two characters, and "ipaddress". An error
     * stops parsing but keeps any field already set.
     */
    private IPInfo fetchGeoIpToolInfo() {
        IPInfo ipInfo = new IPInfo();
        String ans = null;
        ans = httpGet("https://geoiptool.com/api/view/");
        try {
            JsonObject obj = new Gson().fromJson(ans, JsonObject.class);
            String geoIpToolCountryCode = obj.get("country_code").getAsString();
            if (geoIpToolCountryCode != null && geoIpToolCountryCode.length() == 2) {
                ipInfo.setCountryCode(geoIpToolCountryCode.toUpperCase());
            }
            String externalIP = obj.get("ipaddress").getAsString();
            ipInfo.setUEExternalIP(externalIP);
        } catch (Exception e) {

        }
        return ipInfo;
    }


    /**
     * Fields are read in the order country code, ISP, then IP. A missing key throws inside the
     * try, so the fields before it stay set and the ones after it stay null.
     */
    private IPInfo fetchIpApiInfo() {
        IPInfo ipInfo = new IPInfo();
        String ans = null;

        ans = httpGet("http://ip-api.com/json/");

        try {
            JsonObject obj = new Gson().fromJson(ans, JsonObject.class);

            String ipApiCountryCode = obj.get("countryCode").getAsString();
            if (ipApiCountryCode != null && ipApiCountryCode.length() == 2) {
                ipInfo.setCountryCode(ipApiCountryCode.toUpperCase());
            }

            String ipApiISP= obj.get("isp").getAsString();
            ipInfo.setNetworkISPName(ipApiISP);

            String externalIP = obj.get("query").getAsString();
            ipInfo.setUEExternalIP(externalIP);
        } catch (Exception e) {

        }

        return ipInfo;
    }

    // clears InetAddress's private address cache through reflection
    private void flushDnsCache() {
        // The field holds a static value, so the object passed to get is ignored. If a field is
        // missing or access is refused, the failure is logged and resolution in resolveHost still
        // proceeds.
        try {
            Log.i(TAG, "开始清空DNS");
            Field addresscacheField = InetAddress.class.getDeclaredField("addressCache");
            addresscacheField.setAccessible(true);
            Object addresscache = addresscacheField.get(InetAddress.class);
            Field cacheField;
            Field cacheMapField;
            Map cacheMap;

            // The map sits one level deeper, under a "cache" field, from ICE_CREAM_SANDWICH_MR1
            // on; earlier versions keep it directly on the addressCache object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                cacheField = addresscache.getClass().getDeclaredField("cache");
                cacheField.setAccessible(true);
                Object cache = cacheField.get(addresscache);
                cacheMapField = cache.getClass().getDeclaredField("map");
                cacheMapField.setAccessible(true);
                cacheMap = (Map) cacheMapField.get(cache);
                Log.i(TAG, "清空前DNS缓存数量：" + Integer.toString(cacheMap.size()));
                cacheMap.clear();
                Log.i(TAG, "清空后DNS缓存数量：" + Integer.toString(cacheMap.size()));
            } else {
                cacheMapField = addresscache.getClass().getDeclaredField("map");
                cacheMapField.setAccessible(true);
                cacheMap = (Map) cacheMapField.get(addresscache);
                Log.i(TAG, "清空前DNS缓存数量：" + Integer.toString(cacheMap.size()));
                cacheMap.clear();
                Log.i(TAG, "清空后DNS缓存数量：" + Integer.toString(cacheMap.size()));
            }
        }catch (
                SecurityException|NoSuchFieldException|IllegalArgumentException|IllegalAccessException e) {
            Log.e(TAG, "DNS清空失败");
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null host or an unresolvable host. The cache is flushed before the start
     * time is taken, so the flush is not counted in dnsLatency.
     */
    public DnsPingInfo resolveHost(String host) {
        DnsPingInfo dnsPingInfo = new DnsPingInfo();
        if (host == null){
            return null;
        }
        String startTime;
        String endTime;
        InetAddress[] addrs;
        try {
            flushDnsCache();
            startTime = DateUtils.getCurrentTimeString();
            addrs = InetAddress.getAllByName(host);
            endTime = DateUtils.getCurrentTimeString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
        if (addrs != null) {
            dnsPingInfo.serverIpCount = addrs.length;
            dnsPingInfo.webServerIps = joinAddresses(addrs);
            Log.i(TAG, "WebServerIPs:" + dnsPingInfo.webServerIps);
        }
        // Latency is whatever DateUtils computes from the two time strings taken around
        // getAllByName.
        dnsPingInfo.dnsLatency = DateUtils.getTimeDifference(startTime, endTime);
        return dnsPingInfo;
    }
        /**
         * Only codes 0, 1, 2 and 4 select a provider; any other code, 3 included, returns null.
         */
        public IPInfo fetchIpInfo(int code) {
            if (code == 0) {
                return fetchIpApiInfo();
            } else if (code == 1) {
                return fetchGeoIpToolInfo();
            } else if (code == 2) {
                return fetchNekudoInfo();
            } else if (code  == 4) {
                return fetchIpipInfo();
            } else {
                return null;
            }
        }

        /**
         * The option chooses the base URL, and any value other than 0 to 3 uses ipipUrl. Any
         * exception returns null. The kind of text returned depends on the option, as described on
         * each branch below.
         */
        public String queryProvider(String query, int option) {
        String ipCountry = "";
        String ipCity = "";
        HttpURLConnection conn = null;
        try {
            String urlString = "";
            if (option == 0) {
                urlString = ipApiUrl + query;
            } else if (option == 1) {
                urlString = geoIpToolUrl + "/?ip=" + query;
            } else if (option == 2) {
                urlString = nekudoUrl + query;
            } else if (option == 3) {
                urlString = taobaoUrl + query;
            } else {
                urlString = ipipUrl + query;
            }

            URL url = new URL(urlString);
            conn =(HttpURLConnection)url.openConnection();
            // The request is sent with a desktop browser User-agent header.
            conn.setRequestProperty("User-agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.101 Safari/537.36");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream input = conn.getInputStream();
            InputStreamReader inputR = new InputStreamReader(input);
            BufferedReader buf = new BufferedReader(inputR);
            String urlStr = "", line;
            // Lines are rejoined with "\n", so the text keeps a trailing newline that later
            // branches must strip or tolerate.
            while ((line = buf.readLine()) != null) {
                urlStr += line + "\n";
            }
            // Country, region and country code are read only for logging. The value returned at
            // the end of the method is city, a space and ISP; for example, city "Paris" with ISP
            // "X" gives "Paris X".
            if (option == 0) {
                JsonObject obj = new Gson().fromJson(urlStr, JsonObject.class);
                String ipCountry2 = obj.get("isp").getAsString();
                ipCountry = obj.get("country").getAsString();
                String regionName = obj.get("regionName").getAsString();
                ipCity = obj.get("city").getAsString();
                ipCity += " " + ipCountry2;
                String ipCountryCode = obj.get("countryCode").getAsString();
                Logger.getInstance().log(TAG, "ipapi parsing Country result: " + ipCountry + ", ipCountryCode:" + ipCountryCode + ", ipCity：" + ipCity);
            } else if (option == 1) {
                JsonObject obj = new Gson().fromJson(urlStr, JsonObject.class);
                ipCountry = obj.get("country_name").getAsString();
                String countryCode2 = obj.get("country_code").getAsString();
                ipCity = obj.get("city").getAsString();
                Logger.getInstance().log(TAG, "GeoIpTool parse IpCountry result:" + ipCountry + ", GeoIpToolIpCountryCode:" + countryCode2 + ", GeoIpToolIpCity:" + ipCity);
                // A non-empty city replaces the country name; otherwise the country name is
                // returned.
                if (!ipCity.equals("")) {
                    ipCountry = ipCity;
                }
                return ipCountry;
            } else if (option == 2) {
                JsonObject obj = new Gson().fromJson(urlStr, JsonObject.class);
                JsonObject obj2 = obj.getAsJsonObject("country");
                ipCountry = obj2.get("name").getAsString();
                String ipCountryCode2 = obj2.get("code").getAsString();
                ipCity = obj.get("city").getAsString();
                Logger.getInstance().log(TAG, "Nekudo parse result: " + ipCountry + ", Nekudo CountryCode: " + ipCountryCode2 + ", NekudoIpCity:" + ipCity);
                // The city is also rejected when it equals "false", and in that case the country
                // name is returned.
                if (!ipCity.equals("") && !ipCity.equals("false")) {
                    ipCountry = ipCity;
                }
                return ipCountry;
            }else if (option == 3) {
                JsonObject obj = new Gson().fromJson(urlStr, JsonObject.class);
                String taobaoCode = obj.get("code").getAsString();
                // When the reply code is "0", the city is concatenated with the ISP without a
                // space, and the region is used when the city is empty; for example, region "R",
                // city "" and ISP "I" give "RI". Any other code falls through to return "".
                if (taobaoCode != null && taobaoCode.equals("0")) {
                    JsonObject ipDetail = obj.getAsJsonObject("data");
                    String area = ipDetail.get("region").getAsString();
                    String isp = ipDetail.get("isp").getAsString();
                    String city =  ipDetail.get("city").getAsString();
                    if (city.equals("")) {
                        city = area + isp;
                    } else {
                        city = city + isp;
                    }
                    return city;
                }
            } else {
                // array response: strip brackets and quotes, then split the fields
                if (urlStr != null && urlStr.contains(",")) {
                    if (urlStr.contains("[")) {
                        urlStr = urlStr.replace("[", "");
                    }
                    if (urlStr.contains("]")) {
                        urlStr = urlStr.replace("]", "");
                    }
                    if (urlStr.contains("\"")) {
                        urlStr = urlStr.replace("\"", "");
                    }
                    String[] parts = urlStr.split(",");
                    if (parts != null && parts.length > 2) {
                        String part3 = parts[2];
                        // For example, the reply ["A","B","","D","E"] is stripped to A,B,,D,E plus
                        // a newline. parts[2] is empty, so parts[1] "B" is used, and appending
                        // parts[4] gives "BE" once the newline is removed at the end.
                        if ((part3 != null && part3.equals("")) || part3.toLowerCase().equals("null")) {
                            part3 = parts[1];
                        }
                        ipCity = part3;
                        if (parts.length > 4) {
                            ipCity += parts[4];
                        }
                    }

                }
                // This removes the trailing newline left by the line rejoin, which otherwise ends
                // up in the last part.
                ipCity = ipCity.replace("\n", "");
                return ipCity;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached by option 0 and by option 3 when the reply code is not "0".
        return ipCity;
    }

    /**
     * Sets country, province and city from the first three comma-separated values of the stripped
     * reply. Because httpGet returns "" on failure, a failed request or a reply with fewer than
     * three values returns an empty IPInfo.
     */
    public IPInfo lookupIpipLocation(String host) {
        IPInfo ipInfo = new IPInfo();
        String resp = null;
        resp = httpGet("http://freeapi.ipip.net/" + host);
        if (resp != null && resp.contains(",")) {
            if (resp.contains("[")) {
                resp = resp.replace("[", "");
            }
            if (resp.contains("]")) {
                resp = resp.replace("]", "");
            }
            if (resp.contains("\"")) {
                resp = resp.replace("\"", "");
            }
            String[] parts = resp.split(",");
            if (parts != null && parts.length > 2) {
                ipInfo.setCountry(parts[0]);
                ipInfo.setProvince(parts[1]);
                ipInfo.setCity(parts[2]);
            }
        }
        return ipInfo;
    }
}

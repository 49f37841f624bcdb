/*
 * Picks a video server, reads its configuration and chooses a playback URL for a ProfileVideoInfo.
 * init or selectServer settles serverAddress from preferences, sniffed URLs or region text, splits
 * off a port into serverParts[1], resolves the host to its first web server IP and calls
 * fetchServerConfig. That response body is passed through AesUtils.encrypt into the static
 * userAgent, which fetchVideoAddresses and getServerStatus send as their User-Agent header.
 * fetchVideoAddresses keeps entries that match the player's quality and protocol HPD, then picks
 * one at random using the player stored by init. Every request allows 8 seconds to connect and 8
 * to read.
 */
package com.taldevio.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralverix.externInterfaces.network.IpLookup;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.bitrate.AesUtils;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class VideoServerManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static VideoServerManager instance = new VideoServerManager();

    String serverAddress = "";
    public static String userAgent = "";
    ProfileVideoInfo player;
    private String selectedServer;
    private DbHelper<POServerselect> dbHelper = new DbHelper<>();
    public static VideoServerManager getInstance() {
        return instance;
    }
    /**
     * Index 1 holds the port with its colon, such as ":9098", or stays empty so the URLs use the
     * default port.
     */
    String[] serverParts = {"", ""};
    private void fetchServerConfig(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        HttpGet get = new HttpGet(com.norvedor.net.FixedIpRedirect.apply(url));
        String response = "";
        try {
            HttpResponse hr = client.execute(get);
            HttpEntity entity = hr.getEntity();
            if (entity != null) {
                byte[] buffer = new byte[100 * 1024];
                int len;
                InputStream fileContent = entity.getContent();
                // The body is read in chunks of up to 100 KB and decoded as UTF-8 once complete.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((len = fileContent.read(buffer)) > 0) {
                    bytes.write(buffer, 0, len);
                }
                response = bytes.toString("utf-8");
                try {
                    // userAgent has to be set before fetchVideoAddresses runs, since that request
                    // sends it as its header; an exception here returns without closing the
                    // stream, leaving cleanup to the finally block.
                    userAgent = AesUtils.encrypt("AES_KEY_PLACEHOLDER", response);
                    fetchVideoAddresses();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
                fileContent.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // abort and shutdown run on every path, releasing the connection even after an early
            // return.
            get.abort();
            client.getConnectionManager().shutdown();
        }
    }

    private String videoUrl = "";

    /**
     * Maps the four quality codes to resolution labels; null or any other code returns null.
     */
    private String resolutionToLabel(String resolution) {
        if (resolution == null) {
            return null;
        }
        switch (resolution) {
            case "sq":
                return "360P";
            case "hq":
                return "480P";
            case "uq":
                return "720P";
            case "1080":
                return "1080P";
        }
        return null;
    }

    private void fetchVideoAddresses() {
        String url = "http://" + serverAddress + serverParts[1] + "/videoServices/resources/info/videoAddresses.php";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        HttpGet get = new HttpGet(com.norvedor.net.FixedIpRedirect.apply(url));
        get.setHeader("User-Agent", userAgent);
        String response = "";
        try {
            HttpResponse hr = client.execute(get);
            HttpEntity entity = hr.getEntity();
            if (entity != null) {
                byte[] buffer = new byte[100 * 1024];
                int len;
                InputStream fileContent = entity.getContent();
                while ((len = fileContent.read(buffer)) > 0) {
                    response += new String(buffer, 0, len, "utf-8");
                }
                try {
                    // Expects a JSON object whose VideoInformation array holds objects with
                    // Resolution, Protocol and Url strings; a missing field throws and is caught
                    // below.
                    JsonArray re = new Gson().fromJson(response, JsonObject.class).get("VideoInformation").getAsJsonArray();
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < re.size(); i++) {
                        String resolution = re.get(i).getAsJsonObject().get("Resolution").getAsString();
                        String protocol = re.get(i).getAsJsonObject().get("Protocol").getAsString();
                        // The player's quality code is mapped first, e.g. "hq" to "480P", and then
                        // compared; an unknown code maps to null and matches nothing.
                        if (resolution.equals(resolutionToLabel(player.getQuality())) && protocol.equals("HPD")) {
                            urls.add(re.get(i).getAsJsonObject().get("Url").getAsString());
                        }
                    }
                    // With no match, the player and videoUrl are left unchanged. The player URL
                    // and videoUrl come from one random pick.
                    if (urls.size() > 0) {
                        Random random = new Random();
                        videoUrl = urls.get(random.nextInt(urls.size()));
                        player.setOriginalUrl(videoUrl);
                        // selectedServer records the resolved IP, and only when a URL was chosen.
                        selectedServer = serverAddress;
                        player.setWebsiteName("local");
                        player.setServerISPName(serverAddress);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
                fileContent.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            get.abort();
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * Stores the player and settles the server and the player's selected flag. A saved server with
     * OpenVideoServer on, or an absence of sniffed URLs, takes the database row for that address
     * and copies its public flag. Otherwise the first sniffed URL is used and the flag is false.
     */
    public void init(ProfileVideoInfo player) {
        this.player = player;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        boolean openserver = prefs.getBoolean("OpenVideoServer", false);
        serverAddress = prefs.getString("SERVER_NAME", "");
        if ((!serverAddress.equals("") && openserver) || VideoTestManager.getInstance().getSniffedUrls()==null|| VideoTestManager.getInstance().getSniffedUrls().length <=0) {
            POServerselect ps=dbHelper.querySingleForEq(POServerselect.class, "ip", serverAddress);
            boolean flag=ps.getSelectpublic();
            player.setSelected(flag);
        } else {
            serverAddress = VideoTestManager.getInstance().getSniffedUrls()[0];
            player.setSelected(false);
        }
        // fall back to a regional default server
        if ((serverAddress == null || (serverAddress != null && serverAddress.equals(""))) && AppConfig.featureB && VideoTestManager.getInstance().getResultSummary() != null && !VideoTestManager.getInstance().getResultSummary().equals("") && VideoTestManager.getInstance().getResultTitle() != null && !VideoTestManager.getInstance().getResultTitle().equals("")) {
            // Summary strings are tried before title strings; if none matches, serverAddress stays
            // empty, so no request is made, but the selected flag is still cleared.
            if (((VideoTestManager.getInstance().getResultSummary().contains("济南泰安德州聊城菏泽济宁枣庄临沂日照淄博东营滨州莱芜")))) {
                serverAddress = "203.0.113.30:9098";
            } else if (VideoTestManager.getInstance().getResultSummary().contains("威海青岛烟台潍坊")) {
                serverAddress = "203.0.113.10:9098";
            } else if (VideoTestManager.getInstance().getResultTitle().contains("天津")) {
                serverAddress = "203.0.113.20:9098";
            } else if (VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                serverAddress = "203.0.113.30:9098";
            }
            player.setSelected(false);
        }
        if (serverAddress != null && !serverAddress.equals("")) {
            // A value such as "name:9098" becomes host "name" and port suffix ":9098"; without a
            // colon, serverParts keeps whatever it held before.
            if (serverAddress.contains(":")) {
                serverParts = serverAddress.split(":");
                serverAddress = serverParts[0];
                serverParts[1] = ":" + serverParts[1];
            }
            try {
                // Only the first entry of the comma-separated webServerIps list is used; a lookup
                // failure ends init without any request.
                serverAddress = new IpLookup().resolveHost(serverAddress).webServerIps.split(",")[0];
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            fetchServerConfig("http://" + serverAddress + serverParts[1] + "/videoServices");
        }
    }

    /**
     * Works like init but leaves the player alone. A saved SERVER_NAME wins. Otherwise the address
     * comes from a second sniffed URL, then from region text. When at most one URL was sniffed and
     * the feature flag is off or the title is empty, it returns without fetching.
     */
    public void selectServer() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        serverAddress = prefs.getString("SERVER_NAME", "");
        if (serverAddress.equals("")) {
            if (VideoTestManager.getInstance().getSniffedUrls() == null || VideoTestManager.getInstance().getSniffedUrls().length > 1 || (AppConfig.featureB && VideoTestManager.getInstance().getResultTitle() != null && !VideoTestManager.getInstance().getResultTitle().equals(""))) {
                if (VideoTestManager.getInstance().getSniffedUrls() != null && VideoTestManager.getInstance().getSniffedUrls().length > 1) {
                    // This takes the second sniffed URL, whereas init takes the first.
                    serverAddress = VideoTestManager.getInstance().getSniffedUrls()[1];
                } else if (((VideoTestManager.getInstance().getResultSummary().contains("济南泰安德州聊城菏泽济宁枣庄临沂日照淄博东营滨州莱芜")))) {
                    serverAddress = "203.0.113.30:9098";
                } else if (VideoTestManager.getInstance().getResultSummary().contains("威海青岛烟台潍坊")) {
                    serverAddress = "203.0.113.10:9098";

                } else if (VideoTestManager.getInstance().getResultTitle().contains("天津")) {
                    serverAddress = "203.0.113.20:9098";
                } else if (VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                    serverAddress = "203.0.113.30:9098";
                }
            } else {
                return;
            }

        }
        if (serverAddress != null && !serverAddress.equals("")) {
            if (serverAddress.contains(":")) {
                serverParts = serverAddress.split(":");
                serverAddress = serverParts[0];
                serverParts[1] = ":" + serverParts[1];
            }
            try {
                serverAddress = new IpLookup().resolveHost(serverAddress).webServerIps.split(",")[0];
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            fetchServerConfig("http://" + serverAddress + serverParts[1] + "/videoServices");
        }
    }

    /**
     * Returns the raw status body; it returns null when no server is set, and "" when there is no
     * body or the request fails. It uses the address and port left by the last init or
     * selectServer, and the userAgent from the last config fetch.
     */
    public String getServerStatus() {
        if (serverAddress == null || serverAddress.equals("")) {
            return null;
        }
        String url = "http://" + serverAddress + serverParts[1] + "/videoServices/resources/info/serverStatus.php";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        HttpGet get = new HttpGet(com.norvedor.net.FixedIpRedirect.apply(url));
        get.setHeader("User-Agent", userAgent);
        String response = "";
        try {
            HttpResponse hr = client.execute(get);
            HttpEntity entity = hr.getEntity();
            if (entity != null) {
                byte[] buffer = new byte[100 * 1024];
                int len;
                InputStream fileContent = entity.getContent();
                while ((len = fileContent.read(buffer)) > 0) {
                    response += new String(buffer, 0, len, "utf-8");
                }
                fileContent.close();
                return response;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            get.abort();
            client.getConnectionManager().shutdown();
        }
        return "";
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Null until fetchVideoAddresses has picked a URL.
     */
    public String getSelectedServer() {
        return selectedServer;
    }
}

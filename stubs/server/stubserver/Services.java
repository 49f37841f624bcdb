/*
 * Endpoints of the stand-in server (see StubServer): results upload, version check, config-file
 * sync, cell-name query, IP geolocation, operator activities, the auth-code licence server (always
 * refuses), splash page and download-test files. Answers are computed from each request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Services {
    static final String API = "/remoteqoe/global_center_new/";
    static final String PASSKEY = "<signing-passkey>";

    /** One stored upload: the host it was sent to, the path and the record JSON. */
    public static class Record {
        public final String host;
        public final String path;
        public final String json;

        Record(String host, String path, String json) {
            this.host = host;
            this.path = path;
            this.json = json;
        }
    }

    private static final List<Record> records = Collections.synchronizedList(new ArrayList<>());
    /** While false the results server is down for maintenance and answers 503 "fail". */
    public static volatile boolean acceptUploads = true;
    /** Newest version the version server offers; -1 means the caller's own version. */
    public static volatile int latestVersionCode = Integer.getInteger("stubserver.versionCode", -1);
    public static volatile String latestVersionName = System.getProperty("stubserver.versionName", "");
    /** Callers below this code must upgrade ("force upgrade"). */
    public static volatile int minVersionCode = -1;
    /** configVersionCode of the config.properties the sync server hands out. */
    public static volatile int configVersionCode = Integer.getInteger("stubserver.configVersion", 1);
    /** Location of private and loopback addresses (this machine). */
    static final String[] HOME = System.getProperty("stubserver.location",
            "CN,China,Beijing,Beijing,China Mobile").split(",");

    public static List<Record> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public static void clearRecords() {
        records.clear();
    }

    static void register(StubServer s) {
        s.on(API + "WebApiVideoRecordsUpload/upload", Services::upload);
        s.on("/stub/records", ex -> {
            StringBuilder sb = new StringBuilder("[");
            for (Record r : records()) {
                sb.append(sb.length() > 1 ? "," : "").append(r.json);
            }
            StubServer.send(ex, 200, "application/json", sb.append("]").toString());
        });
        s.on(API + "WebApiVideoVersion/getVersionAndroid", Services::version);
        s.on(API + "WebApiFileSync/sync", Services::syncCheck);
        s.on(API + "WebApiFileSync/syncWithFile", Services::syncZip);
        s.on(API + "WebApiLTEScenario/queryCellName", Services::cellName);
        s.on(API + "WebApiOperatorActivities/queryNewOperatorActivities", Services::activities);
        s.on(API + "WebApiOperatorActivities/queryAuthCode", Services::authCode);
        s.on("/splashinfo/", Services::splash);
        s.on("/api/android/config.php", Services::speedtestConfig);
        s.on("/dl/", Services::download);
        s.on("/speedtest/", Services::download);
        s.on("/download", Services::download);
        for (String h : new String[]{"ip-api.com", "geoiptool.com", "geoip.nekudo.com", "ip.taobao.com", "freeapi.ipip.net"}) {
            s.onHost(h, Services::geo);
        }
    }

    static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null ? "" : h.replaceAll(":\\d+$", "");
    }

    static String sha256(String s) {
        return StubServer.hex("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Signed GETs carry signature = sha256hex(timestamp + passkey). */
    static boolean signed(HttpExchange ex) {
        Map<String, String> q = StubServer.query(ex);
        String ts = q.get("timestamp");
        return ts != null && sha256(ts + PASSKEY).equals(q.get("signature"));
    }

    /**
     * Multipart body with one part "videoTestData" whose content is gzip(JSON). The signature
     * header must match the date header and the JSON.
     */
    static void upload(HttpExchange ex) throws IOException {
        byte[] body = StubServer.body(ex);
        if (!acceptUploads) {
            StubServer.send(ex, 503, "text/plain", "fail: maintenance");
            return;
        }
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int start = latin.indexOf("\r\n\r\n");
        if (start < 0 || !latin.substring(0, start).contains("name=\"videoTestData\"")) {
            StubServer.send(ex, 400, "text/plain", "fail: no videoTestData part");
            return;
        }
        byte[] part = latin.substring(start + 4).getBytes(StandardCharsets.ISO_8859_1);
        String json;
        try {
            json = new String(StubServer.readAll(new GZIPInputStream(new ByteArrayInputStream(part))),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            StubServer.send(ex, 400, "text/plain", "fail: part is not gzip");
            return;
        }
        String date = ex.getRequestHeaders().getFirst("X-Speed-Date");
        String sig = sha256(PASSKEY + "HMAC-SHA256\n" + date + "\n" + sha256(json));
        if (date == null || !sig.equals(ex.getRequestHeaders().getFirst("X-Speed-Signature"))) {
            StubServer.send(ex, 401, "text/plain", "fail: bad signature");
            return;
        }
        String t = json.trim();
        if (!(t.startsWith("{") || t.startsWith("["))) {
            StubServer.send(ex, 400, "text/plain", "fail: record is not JSON");
            return;
        }
        records.add(new Record(host(ex), ex.getRequestURI().getPath(), json));
        StubServer.send(ex, 200, "application/json", "{\"status\":\"success\",\"count\":" + records.size() + "}");
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : "";
    }

    /** Form field updateInfo = {CountryCode, VersionCode, VersionName, ...}. */
    static void version(HttpExchange ex) throws IOException {
        String info = StubServer.params(new String(StubServer.body(ex), StandardCharsets.UTF_8)).get("updateInfo");
        if (info == null) {
            StubServer.send(ex, 400, "text/plain", "fail");
            return;
        }
        int code;
        try {
            code = Integer.parseInt(field(info, "VersionCode"));
        } catch (NumberFormatException e) {
            code = 0;
        }
        int latest = latestVersionCode < 0 ? code : latestVersionCode;
        String name = latestVersionCode < 0 ? field(info, "VersionName") : latestVersionName;
        String action = code < minVersionCode ? "force upgrade" : code < latest ? "upgrade" : "none";
        StubServer.send(ex, 200, "application/json", "{\"VersionName\":\"" + name + "\",\"VersionCode\":" + latest
                + ",\"Action\":\"" + action + "\",\"updateLogEn\":\"<p>Version " + name + "</p>\""
                + ",\"updateLogCh\":\"<p>版本 " + name + "</p>\"}");
    }

    /** The config files the sync server holds, keyed by their path under syncFiles/. */
    static Map<String, byte[]> configFiles() throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("config.properties", ("configVersionCode=" + configVersionCode + "\n"
                + "shouldDisableYouTubeAdaptiveMode=0\nshouldDisableYouTubeFixMode=0\n"
                + "shouldDisableYoukuHLS=0\nshouldDisableYoukuHPD=0\n").getBytes(StandardCharsets.ISO_8859_1));
        File assets = new File(System.getProperty("stubserver.assets", "src/main/assets"));
        for (String dir : new String[]{"VideoUrlConf", "youtubePlayer/stimulate_mode_urls"}) {
            File d = new File(assets, dir);
            if (d.isDirectory()) {
                try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(d.toPath())) {
                    for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) walk.filter(Files::isRegularFile)::iterator) {
                        files.put(assets.toPath().relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
                    }
                }
            }
        }
        return files;
    }

    /** MD5 as the app writes it: BigInteger(1, digest).toString(16), without leading zeros. */
    static String appMd5(byte[] data) {
        return new java.math.BigInteger(StubServer.hex("MD5", data), 16).toString(16);
    }

    /**
     * Form field data = {"AppVersionName", "files":[{"path","name","md5"}], ...}. Sync is needed when a
     * server file is missing on the device or differs from it.
     */
    static void syncCheck(HttpExchange ex) throws IOException {
        String data = StubServer.params(new String(StubServer.body(ex), StandardCharsets.UTF_8)).get("data");
        if (data == null) {
            StubServer.send(ex, 400, "text/plain", "fail");
            return;
        }
        Map<String, String> device = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"path\":\"([^\"]*)\",\"name\":\"([^\"]*)\",\"md5\":\"([^\"]*)\"").matcher(data);
        while (m.find()) {
            String path = m.group(1).replaceAll("^/+", "");
            device.put(path + m.group(2), m.group(3));
        }
        boolean should = false;
        for (Map.Entry<String, byte[]> f : configFiles().entrySet()) {
            should |= !appMd5(f.getValue()).equals(device.get(f.getKey()));
        }
        StubServer.send(ex, 200, "application/json", "{\"shouldSync\":" + should + ",\"zipFilePath\":\"syncFiles.zip\","
                + "\"zipFileAPI\":\"https://www.sync-server.example" + API + "WebApiFileSync/syncWithFile\"}");
    }

    /** The zip holds syncFiles/<path> entries, unpacked by the app into its revealer directory. */
    static void syncZip(HttpExchange ex) throws IOException {
        if (!signed(ex)) {
            StubServer.send(ex, 403, "text/plain", "fail: bad signature");
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (Map.Entry<String, byte[]> f : configFiles().entrySet()) {
                zip.putNextEntry(new ZipEntry("syncFiles/" + f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        }
        StubServer.send(ex, 200, "application/zip", bos.toByteArray());
    }

    static void cellName(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String cell = q.get("localcellid");
        String enb = q.get("enodebid");
        if (cell == null || enb == null || !cell.matches("\\d+") || !enb.matches("\\d+")) {
            StubServer.send(ex, 200, "text/plain", "fail");
        } else {
            StubServer.send(ex, 200, "text/plain", "eNB" + enb + "-Cell" + cell);
        }
    }

    /** No operator activity runs here: "status1" and an empty province list. */
    static void activities(HttpExchange ex) throws IOException {
        if (!signed(ex)) {
            StubServer.send(ex, 403, "text/plain", "fail: bad signature");
        } else if (ex.getRequestURI().getPath().endsWith("2")) {
            StubServer.send(ex, 200, "text/plain", "status1");
        } else {
            StubServer.send(ex, 200, "application/json", "{\"province\":[]}");
        }
    }

    /** Licence server: it knows no valid auth code and always refuses. */
    static void authCode(HttpExchange ex) throws IOException {
        StubServer.send(ex, 200, "application/json", "{\"auth\":[]}");
    }

    static void splash(HttpExchange ex) throws IOException {
        boolean en = ex.getRequestURI().getPath().contains("_en");
        StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><body style=\"background:#1565c0;color:#fff\"><h2>"
                + (en ? "SpeedVideo: test how well video plays on your network" : "SpeedVideo：测试您的网络播放视频的体验")
                + "</h2></body></html>");
    }

    static void speedtestConfig(HttpExchange ex) throws IOException {
        StubServer.send(ex, 200, "text/xml", "<settings><servers><server url=\"http://www.speedtest.net/speedtest/upload.php\""
                + " name=\"stub\" country=\"" + HOME[1] + "\" /></servers></settings>");
    }

    /** Download-test file: size from ?size=N, else 4 MiB; bytes are streamed, not held. */
    static void download(HttpExchange ex) throws IOException {
        String size = StubServer.query(ex).get("size");
        long n = size != null && size.matches("\\d+") ? Long.parseLong(size) : 4L << 20;
        String type = ex.getRequestURI().getPath().endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, n == 0 ? -1 : n);
        byte[] buf = new byte[64 * 1024];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (i * 31 + 7);
        }
        try (OutputStream os = ex.getResponseBody()) {
            for (long left = n; left > 0; left -= buf.length) {
                os.write(buf, 0, (int) Math.min(buf.length, left));
            }
        } catch (IOException e) {
            // the client stopped reading (a timed download test)
        }
    }

    /** Location of an address: this machine's for loopback and private ones, else unknown. */
    static String[] locate(String ip) {
        if (ip.isEmpty() || ip.startsWith("127.") || ip.startsWith("10.") || ip.startsWith("192.168.")) {
            return HOME;
        }
        return new String[]{"", "", "", "", ""};
    }

    /** ip-api, geoiptool, nekudo, taobao and ipip formats, for the asked IP or the caller's. */
    static void geo(HttpExchange ex) throws IOException {
        String h = host(ex);
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubServer.query(ex);
        String ip = q.containsKey("ip") ? q.get("ip") : path.replaceAll("^/(json|api/view|api)?/*", "").replaceAll("/+$", "");
        boolean self = ip.isEmpty();
        if (self) {
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
        }
        String[] l = locate(ip);
        String json;
        if (h.startsWith("ip-api")) {
            json = "{\"status\":\"success\",\"country\":\"" + l[1] + "\",\"countryCode\":\"" + l[0] + "\",\"regionName\":\""
                    + l[2] + "\",\"city\":\"" + l[3] + "\",\"isp\":\"" + l[4] + "\",\"query\":\"" + ip + "\"}";
        } else if (h.startsWith("geoiptool")) {
            json = "{\"country_name\":\"" + l[1] + "\",\"country_code\":\"" + l[0] + "\",\"city\":\"" + l[3]
                    + "\",\"ipaddress\":\"" + ip + "\"}";
        } else if (h.startsWith("geoip.nekudo")) {
            json = "{\"country\":{\"name\":\"" + l[1] + "\",\"code\":\"" + l[0] + "\"},\"city\":\"" + l[3]
                    + "\",\"ip\":\"" + ip + "\"}";
        } else if (h.startsWith("ip.taobao")) {
            json = "{\"code\":0,\"data\":{\"country\":\"" + l[1] + "\",\"country_id\":\"" + l[0] + "\",\"region\":\"" + l[2]
                    + "\",\"city\":\"" + l[3] + "\",\"isp\":\"" + l[4] + "\",\"ip\":\"" + ip + "\"}}";
        } else if (self) {
            json = "{\"ip\":\"" + ip + "\",\"data\":[\"" + l[1] + "\",\"" + l[2] + "\",\"" + l[3] + "\",\"" + l[4] + "\"]}";
        } else {
            json = "[\"" + l[1] + "\",\"" + l[2] + "\",\"" + l[3] + "\",\"\",\"" + l[4] + "\"]";
        }
        StubServer.send(ex, 200, "application/json; charset=utf-8", json);
    }
}

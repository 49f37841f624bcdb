/*
 * Stand-in endpoints of the video sites whose pages, playlists and streams the parsers and players
 * read (part of the stand-in server, see StubServer). Register handlers here with
 * s.on(pathPrefix, handler) or s.onHost(hostName, handler); StubServer.start() calls register once.
 *
 * Everything is computed from the requested video id: its duration is 60..299 s (from the id's
 * hash), each quality has a fixed bitrate (sd 800, hd 1500, superhd 3000, 1080p 6000 kbit/s), and
 * the size follows from both; each quality has a picture size too. Pages list their streams as <source> tags (read by the site-parser
 * stand-in), playlists point at segments, and stream.video.example serves the bytes, as many as
 * the "size" query parameter asks. iQiyi's page names superhd 720p. An Inke live room's page and the
 * hot-live list hold the rooms' data, each room's stream an HLS playlist of its id. An open video
 * server (/videoServices on any address) lists one HPD file per quality of its own, named after it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class VideoSites {
    static final String STREAM = "http://stream.video.example";
    static final String GOOGLEVIDEO = "r1---sn-stub.googlevideo.com";
    static final String[] QUALITIES = {"sd", "hd", "superhd", "1080p"};
    static final int[] KBPS = {800, 1500, 3000, 6000};
    /** Picture size of each quality (X-Video-Size on its stream bytes). */
    static final String[] SIZES = {"640x360", "854x480", "1280x720", "1920x1080"};
    static final int SEGMENT_SECONDS = 10;
    /** Stream bytes sent so far, to all clients: what the receiving device's byte counter counts. */
    public static final java.util.concurrent.atomic.AtomicLong SENT = new java.util.concurrent.atomic.AtomicLong();

    static void register(StubServer s) {
        s.onHost("v.youku.com", ex -> page(ex, "youku", "m3u8", "mp4"));
        s.onHost("v.pptv.com", ex -> page(ex, "pptv", "flv", "mp4"));
        s.onHost("www.iqiyi.com", ex -> page(ex, "iqiyi", "m3u8", "mp4", "flv"));
        s.onHost("stream.video.example", VideoSites::stream);
        s.onHost("www.youtube.com", VideoSites::youtube);
        s.onHost("m.youtube.com", VideoSites::youtube);
        s.onHost(GOOGLEVIDEO, VideoSites::videoplayback);
        s.onHost("www.googlevideo.com", VideoSites::videoplayback);
        s.onHost("api3.flvurl.net", VideoSites::sohuApi);
        s.onHost("livedemo.flvurl.cn", VideoSites::liveShows);
        s.onHost("www.inke.cn", VideoSites::inke);
        s.onHost("vod.gslb.cmvideo.cn", VideoSites::migu);
        s.onHost("vod.aikan.miguvideo.com", VideoSites::migu);
        s.onHost("aweme.snssdk.com", ex -> redirect(ex, "douyin", StubServer.query(ex).get("video_id")));
        s.onHost("video.aliyun.example", ex -> redirect(ex, "alicloud", videoId(ex.getRequestURI().getPath())));
        s.on("/videoServices", VideoSites::videoServer);
    }

    // ---- what a video id stands for ----

    /** Last path segment without extension and without a leading "id_"; "" when there is none. */
    static String videoId(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.indexOf('.') >= 0) {
            name = name.substring(0, name.indexOf('.'));
        }
        if (name.startsWith("id_")) {
            name = name.substring(3);
        }
        return name.replaceAll("[^A-Za-z0-9_-]", "");
    }

    static int durationSeconds(String id) {
        return 60 + Math.floorMod(id.hashCode(), 240);
    }

    /** The quality's place in QUALITIES (and KBPS, SIZES), or -1. */
    static int qualityIndex(String quality) {
        return java.util.Arrays.asList(QUALITIES).indexOf(quality);
    }

    static long size(String id, String quality) {
        int q = qualityIndex(quality);
        return KBPS[q < 0 ? 1 : q] * 128L * durationSeconds(id);
    }

    // ---- video pages read by the site-parser stand-in ----

    /** One <source> per stream: an m3u8 stream is one playlist, flv/mp4 streams are two halves (iQiyi's mp4 ones dispatch links). */
    static void page(HttpExchange ex, String site, String... types) throws IOException {
        String id = videoId(ex.getRequestURI().getPath());
        if (id.isEmpty()) {
            StubServer.send(ex, 404, "text/plain", "no video");
            return;
        }
        int d = durationSeconds(id);
        StringBuilder html = new StringBuilder("<html><head><title>Video " + id + "</title></head><body>\n<video id=\"player\">\n");
        for (String q : QUALITIES) {
            long total = size(id, q);
            // iQiyi names its 720p stream so
            String label = site.equals("iqiyi") && q.equals("superhd") ? "720p" : q;
            for (String type : types) {
                if (type.equals("m3u8")) {
                    source(html, STREAM + "/hls/" + site + "/" + id + "/" + q + ".m3u8", "application/x-mpegURL", label, total, d);
                } else {
                    String kind = site.equals("iqiyi") && type.equals("mp4") ? "/dispatch/" : "/file/";
                    for (int n = 1; n <= 2; n++) {
                        source(html, STREAM + kind + site + "/" + id + "/" + q + "/" + n + "." + type + "?size=" + total / 2,
                                "video/" + (type.equals("flv") ? "x-flv" : type), label, total / 2, d / 2f);
                    }
                }
            }
        }
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.append("</video>\n</body></html>\n").toString());
    }

    static void source(StringBuilder html, String src, String mime, String q, long size, float seconds) {
        html.append("<source src=\"").append(src.replace("&", "&amp;")).append("\" type=\"").append(mime)
                .append("\" data-quality=\"").append(q).append("\" data-size=\"").append(size)
                .append("\" data-duration=\"").append(seconds).append("\">\n");
    }

    // ---- playlists and stream bytes ----

    /** /hls/site/id/q.m3u8 (X-Video-Size: the quality's picture), /seg/... and /file/... (bytes), /dispatch/... (JSON naming the file). */
    static void stream(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] p = path.split("/");
        if (path.startsWith("/hls/") && p.length == 5) {
            String id = p[3];
            String q = p[4].replace(".m3u8", "");
            String base = STREAM + "/seg/" + p[2] + "/" + id + "/" + q + "/";
            int i = qualityIndex(q);
            if (i >= 0) {
                ex.getResponseHeaders().set("X-Video-Size", SIZES[i]);
            }
            playlist(ex, base, "", size(id, q), durationSeconds(id));
        } else if (path.startsWith("/dispatch/")) {
            String file = STREAM + path.replace("/dispatch/", "/file/") + "?" + ex.getRequestURI().getRawQuery();
            StubServer.send(ex, 200, "application/json", "{\"t\":\"" + p[3] + "\",\"l\":\"" + file + "\"}");
        } else {
            bytes(ex, sizeParam(ex, 0));
        }
    }

    /** Segments of SEGMENT_SECONDS each; their sizes add up to total. */
    static void playlist(HttpExchange ex, String base, String prefix, long total, int seconds) throws IOException {
        int count = (seconds + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS;
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int n = 0; n < count; n++) {
            int d = Math.min(SEGMENT_SECONDS, seconds - n * SEGMENT_SECONDS);
            long bytes = total / count + (n < total % count ? 1 : 0);
            m.append("#EXTINF:").append(d).append(".0,\n").append(base).append(prefix).append(n).append(".ts?size=").append(bytes).append('\n');
        }
        StubServer.send(ex, 200, "application/vnd.apple.mpegurl", m.append("#EXT-X-ENDLIST\n").toString());
    }

    static long sizeParam(HttpExchange ex, long otherwise) {
        String size = StubServer.query(ex).get("size");
        return size != null && size.matches("\\d+") ? Long.parseLong(size) : otherwise;
    }

    /** n bytes of video-like filler; HEAD gets the length only. X-Content-Duration: their playing time, where known. */
    static void bytes(HttpExchange ex, long n) throws IOException {
        String path = ex.getRequestURI().getPath();
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".ts") ? "video/mp2t"
                : path.endsWith(".flv") ? "video/x-flv" : path.endsWith(".3gp") ? "video/3gpp" : "video/mp4");
        double seconds = seconds(ex, n);
        if (seconds > 0) {
            ex.getResponseHeaders().set("X-Content-Duration", String.format(java.util.Locale.ROOT, "%.3f", seconds));
        }
        String[] p = path.split("/");
        int q = p.length > 5 ? qualityIndex(p[4]) : -1;
        if (q >= 0) {
            ex.getResponseHeaders().set("X-Video-Size", SIZES[q]);
        }
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", Long.toString(n));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, n == 0 ? -1 : n);
        byte[] buf = new byte[64 * 1024];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (i * 17 + 3);
        }
        try (OutputStream os = ex.getResponseBody()) {
            for (long left = n; left > 0; left -= buf.length) {
                os.write(buf, 0, (int) Math.min(buf.length, left));
                SENT.addAndGet(Math.min(buf.length, left));
            }
        } catch (IOException e) {
            // the client took the headers only (a size probe) or stopped playing
        }
    }

    /** The "dur" parameter, else n bytes over the bitrate of the quality in /file|seg/site/id/quality/..; 0 unknown. */
    static double seconds(HttpExchange ex, long n) {
        String dur = StubServer.query(ex).get("dur");
        if (dur != null && dur.matches("[0-9]+(\\.[0-9]+)?")) {
            return Double.parseDouble(dur);
        }
        String[] p = ex.getRequestURI().getPath().split("/");
        int q = p.length > 5 ? qualityIndex(p[4]) : -1;
        return q < 0 ? 0 : n / (KBPS[q] * 128.0);
    }

    // ---- YouTube ----

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String playbackUrl(String scheme, String id, int itag, String mime, long clen, int seconds) {
        return scheme + "://" + GOOGLEVIDEO + "/videoplayback?id=" + id + "&itag=" + itag + "&clen=" + clen
                + "&dur=" + seconds + ".000&mime=" + enc(mime);
    }

    /** get_video_info, the DASH manifest, and watch/embed pages with the videoId meta tag. */
    static void youtube(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubServer.query(ex);
        if (path.equals("/get_video_info")) {
            String id = q.getOrDefault("video_id", "");
            if (id.isEmpty()) {
                StubServer.send(ex, 200, "application/x-www-form-urlencoded", "status=fail&errorcode=2&reason=Invalid+parameters.");
                return;
            }
            int d = durationSeconds(id);
            StringBuilder map = new StringBuilder();
            int[][] formats = {{22, 2500}, {18, 600}, {36, 250}};
            String[] names = {"hd720", "medium", "small"};
            for (int i = 0; i < formats.length; i++) {
                int itag = formats[i][0];
                String mime = itag == 36 ? "video/3gpp" : "video/mp4";
                String url = playbackUrl("http", id, itag, mime, formats[i][1] * 128L * d, d);
                map.append(i == 0 ? "" : ",").append("itag=").append(itag).append("&url=").append(enc(url))
                        .append("&sig=").append(StubServer.hex("MD5", (id + itag).getBytes(StandardCharsets.UTF_8)))
                        .append("&quality=").append(names[i]).append("&type=").append(enc(mime));
            }
            String mpd = "http://www.youtube.com/api/manifest/dash/id/" + id + "/source/youtube";
            StubServer.send(ex, 200, "application/x-www-form-urlencoded", "status=ok&video_id=" + id + "&length_seconds=" + d
                    + "&url_encoded_fmt_stream_map=" + enc(map.toString()) + "&dashmpd=" + enc(mpd) + "&title=Video+" + id);
        } else if (path.startsWith("/api/manifest/dash/id/")) {
            String id = path.split("/")[5];
            int d = durationSeconds(id);
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MPD xmlns=\"urn:mpeg:DASH:schema:MPD:2011\" type=\"static\" mediaPresentationDuration=\"PT"
                    + d + "S\">\n<Period>\n<AdaptationSet mimeType=\"audio/mp4\">\n<Representation id=\"140\" bandwidth=\"131072\">\n<BaseURL>"
                    + playbackUrl("https", id, 140, "audio/mp4", 16384L * d, d).replace("&", "&amp;")
                    + "</BaseURL>\n</Representation>\n</AdaptationSet>\n<AdaptationSet mimeType=\"video/mp4\">\n<Representation id=\"137\" bandwidth=\"4194304\" height=\"1080\">\n<BaseURL>"
                    + playbackUrl("https", id, 137, "video/mp4", 524288L * d, d).replace("&", "&amp;")
                    + "</BaseURL>\n</Representation>\n</AdaptationSet>\n</Period>\n</MPD>\n";
            StubServer.send(ex, 200, "application/dash+xml", xml);
        } else if (path.equals("/watch") || path.startsWith("/embed/")) {
            String id = path.equals("/watch") ? q.getOrDefault("v", "") : videoId(path);
            if (id.isEmpty()) {
                StubServer.send(ex, 404, "text/plain", "no video");
                return;
            }
            StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><head>\n<meta itemprop=\"videoId\" content=\"" + id
                    + "\">\n<title>Video " + id + "</title></head><body></body></html>\n");
        } else {
            StubServer.send(ex, 404, "text/plain", "no stand-in for " + path);
        }
    }

    static void videoplayback(HttpExchange ex) throws IOException {
        bytes(ex, Long.parseLong(StubServer.query(ex).getOrDefault("clen", "0")));
    }

    // ---- Sohu through the flvurl API, 6Rooms live list, Inke live rooms, Migu, redirecting hosts ----

    /** /uniquedu/?tk=&t=json&url=<base64 page url>: m3u8 files per quality and mp4 segment sizes. */
    static void sohuApi(HttpExchange ex) throws IOException {
        String encoded = "";
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("url=")) {
                encoded = pair.substring(4).replace(' ', '+').replace("%2B", "+").replace("%3D", "=").replace("%2F", "/");
            }
        }
        String id;
        try {
            id = videoId(new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            id = "";
        }
        if (id.isEmpty()) {
            // always a match, so the parser never turns to its fixed fallback address
            id = "v" + Math.floorMod(encoded.hashCode(), 100000);
        }
        String[] m3u8Names = {"m3u8-sd", "m3u8-hd", "m3u8-superhd", "m3u8-orignal"};
        String[] types = {"flv", "mp4", "hd2", "hd3"};
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < QUALITIES.length; i++) {
            files.append(i == 0 ? "" : ",").append("{\"quality\":\"").append(m3u8Names[i]).append("\",\"seg\":[{\"furl\":\"")
                    .append(STREAM).append("/hls/sohu/").append(id).append('/').append(QUALITIES[i]).append(".m3u8?type=")
                    .append(types[i]).append("&vid=").append(id).append("\"}]}");
            long total = size(id, QUALITIES[i]);
            files.append(",{\"quality\":\"mp4-").append(QUALITIES[i]).append("\",\"seg\":[{\"size\":").append(total - total / 2)
                    .append("},{\"size\":").append(total / 2).append("}]}");
        }
        StubServer.send(ex, 200, "application/json", "{\"status\":1,\"seconds\":" + durationSeconds(id) + ",\"files\":[" + files + "]}");
    }

    /** GetLiveShowList.aspx?offset=&count=: the shows now live, each an flv stream. */
    static void liveShows(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int count = Integer.parseInt(q.getOrDefault("count", "10"));
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < count; i++) {
            String id = Integer.toString(80000 + offset + i);
            data.append(i == 0 ? "" : ",").append("{\"liveShowId\":\"").append(id).append("\",\"posterPic\":\"").append(STREAM)
                    .append("/file/6rooms/").append(id).append("/poster.jpg?size=4096\",\"countWatching\":")
                    .append(Math.floorMod(id.hashCode(), 5000)).append(",\"videoPath\":\"").append(STREAM).append("/file/6rooms/")
                    .append(id).append("/sd/live.flv?size=1310720\",\"liveShowUrl\":\"http://v.6.cn/").append(id).append("\"}");
        }
        StubServer.send(ex, 200, "application/json", "{\"flag\":\"001\",\"data\":[" + data + "]}");
    }

    /** live.html?uid=&id=: the room's page, its data in a script; hotlive_list.html: the ten rooms live now. */
    static void inke(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubServer.query(ex);
        StringBuilder rooms = new StringBuilder();
        if (path.equals("/hotlive_list.html")) {
            for (int i = 0; i < 10; i++) {
                inkeRoom(rooms.append(i == 0 ? "" : ","), Integer.toString(5273183 + i), Long.toString(1488874967428541L + i));
            }
            StubServer.send(ex, 200, "application/json", "{\"data\":[" + rooms + "]}");
        } else if (path.equals("/live.html") && q.getOrDefault("id", "").matches("\\d+")) {
            inkeRoom(rooms, q.getOrDefault("uid", ""), q.get("id"));
            StubServer.send(ex, 200, "text/html; charset=utf-8", "<html><head><title>Live " + q.get("id")
                    + "</title></head><body>\n<script>var liveData = {\"data\":[" + rooms + "]};</script>\n</body></html>\n");
        } else {
            StubServer.send(ex, 404, "text/plain", "no live room");
        }
    }

    /** A room's data; its stream is an HLS playlist of its id (stream() serves it). */
    static void inkeRoom(StringBuilder b, String uid, String id) {
        b.append("{\"uid\":\"").append(uid).append("\",\"id\":\"").append(id).append("\",\"stream_addr\":\"").append(STREAM)
                .append("/hls/inke/").append(id).append("/hd.m3u8\"}");
    }

    /** <path>.m3u8 gives a playlist of relative "<name>_N.ts?" segments (hd picture); <path> and segments give bytes. */
    static void migu(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = videoId(name);
        if (path.endsWith(".m3u8") && name.contains(".mp4")) {
            ex.getResponseHeaders().set("X-Video-Size", SIZES[1]);
            playlist(ex, "", id + "_", size(id, "hd"), durationSeconds(id));
        } else if (path.endsWith(".ts")) {
            bytes(ex, sizeParam(ex, 0));
        } else if (path.endsWith(".mp4")) {
            bytes(ex, size(id, "hd"));
        } else {
            StubServer.send(ex, 404, "text/plain", "no video at " + path);
        }
    }

    /** /videoServices: its configuration; .../videoAddresses.php: its files; .../serverStatus.php: bytes sent; /videoServices/file/...: bytes. */
    static void videoServer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String server = ex.getRequestHeaders().getFirst("Host");
        String id = server.replaceAll("[^A-Za-z0-9]", "");
        if (path.endsWith("/videoAddresses.php")) {
            StringBuilder list = new StringBuilder();
            for (int q = 0; q < QUALITIES.length; q++) {
                list.append(q == 0 ? "" : ",").append("{\"Resolution\":\"").append(SIZES[q].split("x")[1])
                        .append("P\",\"Protocol\":\"HPD\",\"Url\":\"http://").append(server).append("/videoServices/file/")
                        .append(id).append('/').append(QUALITIES[q]).append("/1.mp4?size=").append(size(id, QUALITIES[q])).append("\"}");
            }
            StubServer.send(ex, 200, "application/json", "{\"VideoInformation\":[" + list + "]}");
        } else if (path.endsWith("/serverStatus.php")) {
            StubServer.send(ex, 200, "application/json", "{\"Server\":\"" + server + "\",\"SentBytes\":" + SENT.get() + "}");
        } else if (path.startsWith("/videoServices/file/")) {
            bytes(ex, sizeParam(ex, 0));
        } else {
            StubServer.send(ex, 200, "application/json", "{\"Server\":\"" + server + "\",\"Files\":\"HPD\"}");
        }
    }

    /** A play link that answers 302, in the scheme asked, to the file of about 10 s of video. */
    static void redirect(HttpExchange ex, String site, String id) throws IOException {
        if (id == null || id.isEmpty()) {
            StubServer.send(ex, 404, "text/plain", "no video");
            return;
        }
        long size = 1500000L + Math.floorMod(id.hashCode(), 1000000);
        String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        ex.getResponseHeaders().set("Location", STREAM.replace("http", scheme) + "/file/" + site + "/" + id + "/hd/1.mp4?size=" + size);
        ex.sendResponseHeaders(302, -1);
    }
}

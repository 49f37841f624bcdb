// Stand-in for the closed Dolit site-parser SDK (cn.dolit.siteparser.Module), which is not served.
// It does the SDK's job in plain form: reads the JSON request, fetches the video page it names and
// lists the page's <source> streams in the SDK's reply format
// {"data":{"streams":[{"quality","type","segs":[{"url","size","duration"}]}]}}.
package cn.dolit.siteparser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module {
    private static final Pattern SOURCE = Pattern.compile("<source\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public Module(Context context) {
    }

    /**
     * Request: {"type":"vod","selQuality":"HD","firstSeg":"true","url":"<page url>"}. Streams of
     * the selected quality come first; with firstSeg only the first segment of each is listed. A
     * failed request gives {"error":...} without "data".
     */
    public String parse(String request) {
        JsonObject reply = new JsonObject();
        try {
            JsonObject req = new Gson().fromJson(request, JsonObject.class);
            if (!"vod".equals(req.get("type").getAsString())) {
                reply.addProperty("error", "unsupported type " + req.get("type").getAsString());
                return reply.toString();
            }
            String selQuality = req.has("selQuality") ? req.get("selQuality").getAsString().toLowerCase() : "";
            boolean firstSeg = req.has("firstSeg") && "true".equals(req.get("firstSeg").getAsString());
            String page = fetch(req.get("url").getAsString());

            Map<String, JsonObject> streams = new LinkedHashMap<>();
            Matcher m = SOURCE.matcher(page);
            while (m.find()) {
                Map<String, String> a = new LinkedHashMap<>();
                Matcher am = ATTR.matcher(m.group(1));
                while (am.find()) {
                    a.put(am.group(1).toLowerCase(), am.group(2).replace("&amp;", "&"));
                }
                String type = typeOf(a.get("type"));
                String quality = a.get("data-quality");
                JsonObject stream = streams.get(quality + "/" + type);
                if (stream == null) {
                    stream = new JsonObject();
                    stream.addProperty("quality", quality);
                    stream.addProperty("type", type);
                    stream.add("segs", new JsonArray());
                    streams.put(quality + "/" + type, stream);
                }
                JsonArray segs = stream.getAsJsonArray("segs");
                if (!firstSeg || segs.size() == 0) {
                    JsonObject seg = new JsonObject();
                    seg.addProperty("url", a.get("src"));
                    seg.addProperty("size", a.get("data-size"));
                    seg.addProperty("duration", Float.parseFloat(a.get("data-duration")));
                    segs.add(seg);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : streams.values()) {
                if (s.get("quality").getAsString().equalsIgnoreCase(selQuality)) {
                    list.add(s);
                }
            }
            for (JsonObject s : streams.values()) {
                if (!s.get("quality").getAsString().equalsIgnoreCase(selQuality)) {
                    list.add(s);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("selQuality", selQuality);
            data.add("streams", list);
            reply.add("data", data);
        } catch (Exception e) {
            reply.addProperty("error", String.valueOf(e));
        }
        return reply.toString();
    }

    private static String typeOf(String mime) {
        if (mime == null) {
            return "mp4";
        }
        mime = mime.toLowerCase();
        if (mime.contains("mpegurl")) {
            return "m3u8";
        }
        return mime.contains("flv") ? "flv" : "mp4";
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        try {
            if (c.getResponseCode() != 200) {
                throw new java.io.IOException("page answered " + c.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}

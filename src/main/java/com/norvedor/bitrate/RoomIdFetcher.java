/*
 * Downloads a page and returns the first room identifier found in it, using a pattern chosen by
 * the platform string given at construction. fetchRoomId decodes the body with the Content-Type
 * charset when one is present. It scans the body line by line through extractRoomId, stops at the
 * first line that yields a value, and returns null if none does.
 */
package com.norvedor.bitrate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomIdFetcher {
    String url, platform;

    public RoomIdFetcher(String url, String platform) {
        this.url = url;
        this.platform = platform;
    }



    private String extractCharset(String contentType) {
        Pattern pattern = Pattern.compile("charset=.*");
        Matcher matcher = pattern.matcher(contentType);
        if (matcher.find()) {
            String match = matcher.group(0);
            // Everything after charset= is kept, so "text/html; charset=utf-8" gives "utf-8".
            // Trailing parameters stay attached, and an unknown name makes the reader constructor
            // throw UnsupportedEncodingException out of fetchRoomId.
            String[] split = match.split("charset=");
            return split[1];
        } else
            return null;
    }

    private String extractRoomId(String line) {
        String roomId = null;
        Pattern pattern;
        Matcher matcher;
        if (platform.equals("douyu")) {
            pattern = Pattern.compile("data-rid='(.*?)'");
            matcher = pattern.matcher(line);
            if (matcher.find()) {
                roomId = matcher.group(1);
            }
            return roomId;
        }
        if (platform.equals("douyin")) {
            pattern = Pattern.compile("a href=\"/douyin/videos/(.*?)\" target=\"_blank");
            matcher = pattern.matcher(line);
            if (matcher.find()) {
                roomId = matcher.group(1);
            }
            return roomId;
        }
        // Any other platform builds "uid=<id>&id=<liveid>" from one line: {"id":42,"liveid":"abc"}
        // gives "uid=42&id=abc", a line with only the id gives "uid=42&id=", and a liveid alone is
        // ignored.
        pattern = Pattern.compile("\"id\":(.*?),");
        matcher = pattern.matcher(line);
        if (matcher.find()) {
            roomId = "uid=" + matcher.group(1) + "&id=";
        }
        pattern = Pattern.compile("\"liveid\":\"(.*?)\"");
        matcher = pattern.matcher(line);
        if (roomId != null && matcher.find()) {
            roomId += matcher.group(1);
        }
        return roomId;
    }

    public String fetchRoomId() throws IOException {
        URL aURL = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
        try {
            String contentType = conn.getContentType();
            String charset = contentType == null ? null : extractCharset(contentType);
            InputStreamReader is = charset == null ? new InputStreamReader(conn.getInputStream())
                    : new InputStreamReader(conn.getInputStream(), charset);
            BufferedReader br = new BufferedReader(is);
            try {
                String roomId = null;
                String line;
                // Matching is per line, so a pattern split across line breaks is never found.
                while ((line = br.readLine()) != null) {
                    roomId = extractRoomId(line);
                    if (roomId != null)
                        break;
                }
                return roomId;
            } finally {
                br.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}

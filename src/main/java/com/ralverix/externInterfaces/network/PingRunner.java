package com.ralverix.externInterfaces.network;

import android.util.Log;

import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.callback.OnResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings an IP address with the system's ping and reports the RTT, TTL and loss figures through
 * OnResultListener: code 0 with the figures, or an IOException when ping could not run.
 * RTTs are whole milliseconds, because the callers read them with Long.parseLong.
 */
public class PingRunner {
    private static final String TAG = PingRunner.class.getName();
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
    private static final Pattern REPLY = Pattern.compile("bytes from .*ttl=(\\d+) time=([0-9.]+) ms");
    private static final Pattern LOSS = Pattern.compile("(\\d+) packets transmitted, (\\d+) received");
    private static final Pattern RTT = Pattern.compile("= ([0-9.]+)/([0-9.]+)/([0-9.]+)/");
    private static final int COUNT = 5;
    /** Port of the service behind the address (443 for https); an ICMP ping does not use it. */
    private int port = 80;

    public static boolean isIpAddress(String text) {
        if (text == null) {
            return false;
        }
        Matcher m = IPV4.matcher(text.trim());
        if (m.matches()) {
            for (int i = 1; i <= 4; i++) {
                if (Integer.parseInt(m.group(i)) > 255) {
                    return false;
                }
            }
            return true;
        }
        return text.contains(":") && text.matches("[0-9a-fA-F:.]+");
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** Blocks until ping ends. `bytes` is the whole ICMP packet, the 8-byte header included. */
    public void ping(OnResultListener callback, String ip, int bytes) throws IOException {
        String[] cmd = {"ping", "-n", "-c", String.valueOf(COUNT), "-i", "0.2", "-W", "2",
                "-s", String.valueOf(Math.max(bytes - 8, 0)), ip};
        Log.i(TAG, "ping " + ip + " port " + port + " bytes " + bytes);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                out.append(line).append('\n');
            }
            try {
                p.waitFor();
            } catch (InterruptedException e) {
                p.destroy();
                throw new IOException("ping interrupted", e);
            }
        } finally {
            r.close();
            p.destroy();
        }
        String text = out.toString();
        Matcher loss = LOSS.matcher(text);
        if (!loss.find()) {
            throw new IOException("ping failed: " + text.trim());
        }
        DnsPingInfo info = new DnsPingInfo();
        info.webServerIps = ip;
        int sent = Integer.parseInt(loss.group(1));
        int received = Integer.parseInt(loss.group(2));
        info.pingLostRate = String.valueOf(sent == 0 ? 100 : (sent - received) * 100 / sent);
        Matcher rtt = RTT.matcher(text);
        if (rtt.find()) {
            info.pingMinRtt = String.valueOf(Math.round(Double.parseDouble(rtt.group(1))));
            info.pingAvgRtt = String.valueOf(Math.round(Double.parseDouble(rtt.group(2))));
            info.pingMaxRtt = String.valueOf(Math.round(Double.parseDouble(rtt.group(3))));
        }
        Matcher reply = REPLY.matcher(text);
        int ttlSum = 0, ttlCount = 0;
        while (reply.find()) {
            int ttl = Integer.parseInt(reply.group(1));
            info.pingMinTtl = ttlCount == 0 ? ttl : Math.min(info.pingMinTtl, ttl);
            info.pingMaxTtl = Math.max(info.pingMaxTtl, ttl);
            ttlSum += ttl;
            ttlCount++;
        }
        if (ttlCount > 0) {
            info.pingAvgTtl = ttlSum / ttlCount;
        }
        callback.onResult(0, info);
    }
}

// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (closed native player SDK, not served; its
// native decoder cannot run on this host). It decodes nothing: it downloads the data source
// (http(s), file, or an HLS playlist whose segments it then downloads) and reports prepared,
// buffering start/end (701/702), buffer fill percent and completion from that download. The
// bytes are played back at the stream's own rate, size over the duration the server names in
// X-Content-Duration (or the playlist's #EXTINF sum); without a duration it plays what has
// arrived. Playback stalls when it catches up with the download. Events arrive on the main looper.
// The picture size is what the server names in X-Video-Size (WxH), else 0x0.
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBufferingUpdate;
    private String path;
    private volatile long total = -1;
    private volatile long downloaded;
    private volatile long durationMs;
    private volatile int width, height;
    private volatile boolean downloadDone;
    private volatile boolean released;
    private volatile boolean started;
    private volatile boolean completed;
    private volatile long bufferSize = 512 * 1024;
    private volatile int percent;
    private volatile double played;

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    /** Bytes to hold before playback (re)starts. */
    public void setBufferSize(long size) {
        bufferSize = size;
    }

    public void prepareAsync() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                download();
            }
        }, "vitamio-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void start() {
        started = true;
    }

    public void pause() {
        started = false;
    }

    public boolean isPlaying() {
        return started && !completed && !released;
    }

    public void release() {
        released = true;
    }

    public void stop() {
        release();
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        return total > 0 && durationMs > 0 ? (long) (played * durationMs / total) : 0;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    /** Fill percent of the buffer, as Vitamio reports it. */
    public int getBufferProgress() {
        return percent;
    }

    public Map<String, String> getMetadata() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("duration", String.valueOf(durationMs));
        m.put("size", String.valueOf(total));
        m.put("downloaded", String.valueOf(downloaded));
        return m;
    }

    private static URLConnection open(String url) throws Exception {
        URLConnection c = new URL(url.contains("://") ? url : new File(url).toURI().toString()).openConnection();
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        return c;
    }

    private void download() {
        List<String> parts = new ArrayList<>();
        InputStream in = null;
        try {
            URLConnection c = open(path);
            in = c.getInputStream();
            total = c.getContentLengthLong();
            String d = c.getHeaderField("X-Content-Duration");
            if (d != null) {
                durationMs = (long) (Double.parseDouble(d.trim()) * 1000);
            }
            String size = c.getHeaderField("X-Video-Size");
            if (size != null && size.matches("\\d+x\\d+")) {
                width = Integer.parseInt(size.split("x")[0]);
                height = Integer.parseInt(size.split("x")[1]);
            }
            byte[] head = new byte[7];
            int n = in.readNBytes(head, 0, head.length);
            if (n == 7 && "#EXTM3U".equals(new String(head, StandardCharsets.US_ASCII))) {
                // HLS: read the playlist, then treat its segments as one stream
                StringBuilder sb = new StringBuilder();
                byte[] b = new byte[8192];
                for (int r; (r = in.read(b)) > 0; ) {
                    sb.append(new String(b, 0, r, StandardCharsets.UTF_8));
                }
                in.close();
                in = null;
                double seconds = 0;
                long sum = 0;
                URL base = c.getURL();
                for (String line : sb.toString().split("\n")) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        String u = new URL(base, line).toString();
                        parts.add(u);
                        URLConnection h = open(u);
                        if (h instanceof HttpURLConnection) {
                            ((HttpURLConnection) h).setRequestMethod("HEAD");
                        }
                        sum += Math.max(0, h.getContentLengthLong());
                    }
                }
                total = sum;
                durationMs = (long) (seconds * 1000);
            } else if (n > 0) {
                downloaded = n;
            }
            if (released) {
                return;
            }
            post(new Runnable() {
                public void run() {
                    if (!released && onPrepared != null) {
                        onPrepared.onPrepared(MediaPlayer.this);
                    }
                }
            });
            startClock();
            if (parts.isEmpty()) {
                read(in);
            }
            for (String u : parts) {
                InputStream s = open(u).getInputStream();
                try {
                    read(s);
                } finally {
                    s.close();
                }
            }
            downloadDone = true;
        } catch (Exception e) {
            // A source that cannot be opened reports nothing, as Vitamio without an error listener.
            android.util.Log.i("MediaPlayer", "stand-in download failed: " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void read(InputStream in) throws Exception {
        byte[] buf = new byte[16 * 1024];
        for (int r; !released && (r = in.read(buf)) > 0; ) {
            downloaded += r;
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private void info(final int what) {
        post(new Runnable() {
            public void run() {
                if (!released && onInfo != null) {
                    onInfo.onInfo(MediaPlayer.this, what, 0);
                }
            }
        });
    }

    private void bufferingUpdate(final int p) {
        post(new Runnable() {
            public void run() {
                if (!released && onBufferingUpdate != null) {
                    onBufferingUpdate.onBufferingUpdate(MediaPlayer.this, p);
                }
            }
        });
    }

    /** Plays the downloaded bytes back in real time, ticking every 100 ms. */
    private void startClock() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean buffering = true;
                info(MEDIA_INFO_BUFFERING_START);
                bufferingUpdate(percent = 0);
                long last = System.currentTimeMillis();
                while (!released) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    long have = downloaded;
                    boolean done = downloadDone;
                    if (buffering) {
                        long need = total > 0 ? Math.min(bufferSize, total - (long) played) : bufferSize;
                        int p = done || need <= 0 ? 100 : (int) Math.min(100, (have - (long) played) * 100 / need);
                        if (p != percent) {
                            bufferingUpdate(percent = p);
                        }
                        if (p >= 100) {
                            buffering = false;
                            info(MEDIA_INFO_BUFFERING_END);
                        }
                    } else {
                        if (started) {
                            played = durationMs > 0 && total > 0 ? played + (now - last) * (double) total / durationMs : have;
                        }
                        if (done && played >= have) {
                            completed = true;
                            post(new Runnable() {
                                public void run() {
                                    if (!released && onCompletion != null) {
                                        onCompletion.onCompletion(MediaPlayer.this);
                                    }
                                }
                            });
                            return;
                        } else if (durationMs > 0 && total > 0 && played >= have) {
                            played = have;
                            buffering = true;
                            info(MEDIA_INFO_BUFFERING_START);
                            bufferingUpdate(percent = 0);
                        }
                    }
                    last = now;
                }
            }
        }, "vitamio-stand-in-clock");
        t.setDaemon(true);
        t.start();
    }
}

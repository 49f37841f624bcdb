package com.ralverix.externInterfaces.chiba;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the network: downloads the manager's file again and again, discarding the bytes, until
 * stopDownload(). A failed download is retried after one second.
 */
class DownloadWorker extends Thread {
    final DownloadManager manager;
    final String url;
    private volatile boolean stopped = false;
    private volatile HttpURLConnection connection;

    DownloadWorker(DownloadManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[64 * 1024];
        while (!stopped) {
            long total = 0;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                InputStream in = connection.getInputStream();
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    total += n;
                }
                in.close();
                Log.i(DownloadManager.TAG, "downloaded " + total + " bytes from " + url);
            } catch (Exception e) {
                if (!stopped) {
                    Log.i(DownloadManager.TAG, "download failed: " + e);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    void stopDownload() {
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        interrupt();
    }
}

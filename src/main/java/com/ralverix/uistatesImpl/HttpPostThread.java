/*
 * Downloads one video path from a host and port on its own thread, with 10-second connect and read
 * timeouts. Before downloading it posts a ClientShutdownScheduler to the owner's handler with a
 * 10-second delay, so the client's connections are shut down then even if the download is still
 * going. Any exception from the download is printed and the thread ends.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.bitrate.VideoDownloader;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class HttpPostThread extends Thread {
    final VideoSpeedRecorder owner;
    private String host;
    private String path;
    private int port;

    public HttpPostThread(VideoSpeedRecorder owner, String b, int c, String d) {
        this.owner = owner;
        this.host = b;
        this.port = c;
        this.path = d;
    }

    public void run() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        // Shut the client down after ten seconds regardless of progress
        this.owner.handler.postDelayed(new ClientShutdownScheduler(this, httpClient), 10000);
        try {
            new VideoDownloader(this.host, this.path, this.port).download(httpClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.ralverix.externInterfaces.chiba;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Keeps a pool of DownloadWorker threads against one download URL and replaces the whole pool on
 * every concurrency change.
 */
public class DownloadManager {
    private int threadCount = 0;
    private String downloadUrl = "http://atombase.com/speedtest/random4000x4000.jpg";
    List<DownloadWorker> workers;

    static final String TAG = "com.ralverix.externInterfaces.chiba.a";

    public DownloadManager() {
        workers = new ArrayList<DownloadWorker>();
    }

    /**
     * GET with 5-second connect and read timeouts. Returns the body lines joined without
     * separators, "" when there is no entity, and null on IOException. The request is aborted in
     * every case.
     */
    private String fetchText(String url) {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
        HttpConnectionParams.setSoTimeout(params, 5 * 1000);

        final HttpGet getRequest = new HttpGet(url);
        String result = "";
        try {
            HttpResponse getResponse = httpclient.execute(getRequest);
            final HttpEntity getResponseEntity = getResponse.getEntity();

            if (getResponseEntity != null) {
                InputStream inputStream = getResponseEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                while ((line = reader.readLine()) != null) {
                    result += line;
                }
            }
        } catch (IOException e) {
            result = null;
            e.printStackTrace();
        } finally {
            getRequest.abort();
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    private void startWorker() {
        DownloadWorker worker = new DownloadWorker(this, downloadUrl);
        worker.start();
        workers.add(worker);
    }

    /**
     * Walks from the end so removing by index never shifts entries not yet visited.
     */
    private void stopWorkers() {
        for (int i = workers.size() - 1; i >= 0; i--) {
            workers.get(i).stopDownload();
            workers.remove(i);
        }
    }

    /**
     * Takes the first server url attribute and swaps upload.php for the image file. Falls back to
     * the default URL on a failed fetch, a substring error or a result without "http". A missing
     * attribute gives start = -1 + 13 = 12.
     */
    final void fetchServerConfig() {
        String result = fetchText("http://www.speedtest.net/api/android/config.php");
        Log.i(TAG, "serverUrl 列表：" + result);
        if (result == null) {
            result = "";
        }
        int start = result.indexOf("<server url=\"") + "<server url=\"".length();
        int end = result.indexOf("\"", start);
        try {
            downloadUrl = result.substring(start, end).replace("upload.php", "random4000x4000.jpg");
            if (downloadUrl == null || !downloadUrl.contains("http")) {
                downloadUrl = "http://atombase.com/speedtest/random4000x4000.jpg";
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloadUrl = "http://atombase.com/speedtest/random4000x4000.jpg";
        }
        Log.i(TAG, "serverUrl 成功设置：" + downloadUrl);
    }

    /**
     * Every known level first stops all workers. Unknown values leave the pool as it is.
     */
    public void setConcurrency(int c) {
        switch (c) {
            case 0:
                stopWorkers();
                break;
            case 1:
                stopWorkers();
                startWorker();
                startWorker();
                startWorker();
                break;
            case 2:
                stopWorkers();
                for (int i = 0; i < 40 / 2; i++) {
                    startWorker();
                }
                break;
            case 3:
                stopWorkers();
                for (int i = 0; i < 40; i++) {
                    startWorker();
                }
                break;
            default:
                break;
        }
    }

    private Context context;

    /**
     * Keeps the context and starts setup on a new thread, so the caller returns immediately.
     */
    public void start(Context ctx) {
        this.context = ctx;
        StartupThread thread = new StartupThread(this);
        thread.start();
    }
}

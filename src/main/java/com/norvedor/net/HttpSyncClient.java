/*
 * Fetches sync data with a GET to a sync URL signed with the current time. downloadSyncFiles saves
 * the response as syncFiles.zip under /revealer/download on external storage, and
 * fetchSyncResponse returns it as a string. Either method replaces the stored syncUrl when given a
 * string starting with http, and that choice carries over to later calls of both. buildSignedUrl
 * appends signature, timestamp and type=android parameters to the URL after FixedIpRedirect.apply.
 */
package com.norvedor.net;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class HttpSyncClient {

    private static final String downloadDir = Environment.getExternalStorageDirectory() + "/revealer/download";
    
    /**
     * This static target is shared by both public methods and is replaced by any http URL passed
     * to either.
     */
    private static String syncUrl = "https://www.sync-server.example/remoteqoe/global_center_new/WebApiFileSync/syncWithFile";

    public static boolean downloadSyncFiles(String url) {
	    if (url != null) {
	    	// A null or non-http argument keeps the previous syncUrl. An https URL also matches,
	    	// since it starts with "http".
	    	if (url.startsWith("http")) {
	    		syncUrl = url;
	    	}
	    }
        boolean ret = true;
        String urlStr;
        urlStr = buildSignedUrl(syncUrl);
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File targetFile = new File(downloadDir + "/" + "syncFiles.zip");
            // Any earlier zip is deleted first. FileUtils.openOutputStream creates missing parent
            // directories.
            if (targetFile.exists()) {
                FileUtils.forceDelete(targetFile);
            }
            fos = FileUtils.openOutputStream(new File(downloadDir + "/" +"syncFiles.zip"));
            SSLContext sc;
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            // This replaces the default socket factory for every later HttpsURLConnection in the
            // process.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            URL requestUrl = new URL(urlStr);
            HttpURLConnection httpConnection = (HttpURLConnection) requestUrl.openConnection();
            httpConnection.setConnectTimeout(4000);
            httpConnection.setReadTimeout(4000);
            is = httpConnection.getInputStream();
            // Copies through a 100 KB buffer. The loop ends when read returns -1 at the end of the
            // stream, or on a read of 0.
            byte[] buffer = new byte[100 * 1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O or TLS setup failure makes the result false.
            ret = false;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            // closeQuietly ignores null and close errors, so streams already closed in the try
            // block can be closed again here.
            IOUtils.closeQuietly(fos);
            IOUtils.closeQuietly(is);
        }
        return ret;
    }

    public static String fetchSyncResponse(String url) {
	    if (url != null) {
	    	if (url.startsWith("http")) {
	    		syncUrl = url;
	    	}
	    }
        String ret = "";
        String urlStr;
        urlStr = buildSignedUrl(syncUrl);
        InputStream is = null;
        try {
            SSLContext sc;
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            URL requestUrl = new URL(urlStr);
            HttpURLConnection httpConnection = (HttpURLConnection) requestUrl.openConnection();
            httpConnection.setConnectTimeout(4000);
            httpConnection.setReadTimeout(4000);
            is = httpConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bur = new BufferedReader(isr);
            String line;
            while ((line = bur.readLine()) != null) {
                // readLine strips line endings, so the lines are concatenated with nothing between
                // them.
                ret+=line;
            }
            is.close();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }
        return "";
    }

    private static String buildSignedUrl(String sigUrl) {
        String key;
        String sig;
        String urlStr;
        long time = System.currentTimeMillis();
        // The time in milliseconds with the passkey appended: a time of 1000 gives
        // "1000<signing-passkey>" to hash.
        key = time + "<signing-passkey>"; // signature time passkey
        sig = DigestUtil.hash(key); // signature
        // The public callers never reach this with null, because syncUrl starts non-null and is
        // only replaced by strings starting with http.
        if (sigUrl == null) {
            return null;
        }
        urlStr = FixedIpRedirect.apply(sigUrl) + "?signature=" + sig + "&timestamp=" + time + "&type=android";
        return urlStr;
    }

}

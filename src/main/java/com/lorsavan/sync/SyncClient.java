/*
 * Reports the state of the local sync folder to a remote file-sync endpoint and replaces that
 * folder with the contents of a downloaded zip. syncWithServer posts the JSON built by
 * SyncFileHelper.composeFileInfoJson, reads the whole reply and maps three of its fields into a
 * SyncFilesInfo. extractSyncZip deletes SyncFileHelper.syncDir and unpacks
 * downloadDir/syncFiles.zip, so the zip must already be in place before it is called. isUrlAllowed
 * passes its URL straight to HttpSyncClient.downloadSyncFiles.
 */
package com.lorsavan.sync;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvedor.net.HttpSyncClient;
import com.norvedor.video.url.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class SyncClient {
    private static final String className = "com.lorsavan.a.b";
    /**
     * Has no trailing slash, so the zip path below adds its own "/"; revealerDir ends with one.
     */
    private static final String downloadDir = Environment.getExternalStorageDirectory() + "/revealer/download";
    private static final String revealerDir = Environment.getExternalStorageDirectory() + "/revealer/";

    public SyncFilesInfo syncWithServer(Context context) {
         List<NameValuePair> params = new ArrayList<NameValuePair>();
         JsonObject rootNode;
         // The whole file listing travels as one URL-encoded form field named "data" that holds a
         // JSON string.
         params.add(new BasicNameValuePair("data", SyncFileHelper.composeFileInfoJson(context)));
         StringBuilder content = new StringBuilder();

         SyncFilesInfo syncInfo = null;
         DefaultHttpClient defaultClient = new DefaultHttpClient();
         // Connect and read timeouts are both 4000 ms; a slow server makes execute or readLine
         // throw, and the method then returns null.
         defaultClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 4000);
         defaultClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 4000);
         try {

             HttpPost post = new HttpPost("http://www.sync-server.example:9090/remoteqoe/global_center_new/WebApiFileSync/sync");

             post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

             HttpResponse response = defaultClient.execute(post);
             HttpEntity httpEntity = response.getEntity();
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(httpEntity.getContent()));
             String line = null;
             // readLine drops line breaks, so a multi-line JSON reply is joined into one string;
             // Gson still parses it because newlines between tokens are only whitespace.
             while ((line = reader.readLine()) != null) {
                 content.append(line);
             }

             Log.i(className, "SyncFilesDirSyncManager 获取到服务器响应为：" + content);

             Gson parser = new Gson();
             rootNode = parser.fromJson(String.valueOf(content), JsonObject.class);
             syncInfo = new SyncFilesInfo();
             // A missing key, or an empty body that makes rootNode null, throws a
             // NullPointerException here, which the catch turns into a null result; callers
             // therefore get null on any network or parse failure.
             JsonElement node = rootNode.get("shouldSync");
             syncInfo.setShouldSync(node.getAsBoolean());
             syncInfo.setZipFilePath(rootNode.get("zipFilePath").getAsString());
             syncInfo.setZipFileApi(rootNode.get("zipFileAPI").getAsString());

             reader.close();
         } catch (Exception e) {
             e.printStackTrace();
             return null;
         } finally {
             // Runs on both success and failure, so the client's connections are always released.
             defaultClient.getConnectionManager().shutdown();
         }
         return syncInfo;
     }

    public boolean extractSyncZip() {
        String syncZipPath = downloadDir + "/syncFiles.zip";

        try {
            // FileUtils.deleteDirectory returns quietly when the folder does not exist; any other
            // failure aborts before the unzip, and the method returns false.
            FileUtils.deleteDirectory(new File(SyncFileHelper.syncDir));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Entries are unpacked relative to revealerDir, the parent of the sync folder, not
            // into syncDir itself.
            ZipUtil.unzip(new File(syncZipPath), new File(revealerDir));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean isUrlAllowed(String url) {
        return HttpSyncClient.downloadSyncFiles(url);
    }
}

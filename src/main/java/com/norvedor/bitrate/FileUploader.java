/*
 * Sends one local file to a URL as a multipart HTTP/1.1 POST, using a fresh client for each call.
 * It logs the response body and shuts the client down afterwards.
 */
package com.norvedor.bitrate;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class FileUploader {

    private static final String TAG = "com.norvedor.d.q";

    public FileUploader() {
    }

    public void upload(String url, String path) throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        HttpPost httppost = new HttpPost(url);
        File file = new File(path);

        MultipartEntity mpEntity = new MultipartEntity(); //文件传输
        ContentBody cbFile = new FileBody(file);
        // The server receives the file in the form field named uploadfile. The file content is
        // read when the request is sent, not here.
        mpEntity.addPart("uploadfile", cbFile); // <input type="file" name="uploadfile" />


        httppost.setEntity(mpEntity);
        HttpResponse response;

        try {
            response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();

            if (resEntity != null) {
                Log.i(TAG, EntityUtils.toString(resEntity));
            }
            if (resEntity != null) {
                // consumeContent releases whatever the body still holds; a response with no entity
                // skips both steps.
                resEntity.consumeContent();
            }
        } finally {
            // Runs on both success and failure, so the per-call connection manager is always
            // released. Exceptions from execute still propagate to the caller.
            httpclient.getConnectionManager().shutdown();
        }
    }

}

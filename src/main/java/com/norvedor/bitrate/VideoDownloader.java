/*
 * Downloads one video URL with a caller-supplied HTTP client and saves it under saveDir as a file
 * named from fileIndex, copying in 1 MiB chunks.
 */
package com.norvedor.bitrate;

import android.util.Log;

import com.taldevio.utils.VideoServerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class VideoDownloader {
	private final static String TAG = "com.norvedor.d.p";
	private String url;
	private String saveDir;
	private int fileIndex;

	public VideoDownloader(String url, String saveDir, int fileIndex) {
		this.url = url;
		this.saveDir = saveDir;
		this.fileIndex = fileIndex;
	}

	/**
	 * Closes both streams once the copy ends or fails, so the caller hands over both.
	 */
	private void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024 * 1024];
		int c;
		try {
			while ((c = is.read(bytes)) != -1) {
				os.write(bytes, 0, c);
			}
		} finally {
			try {
				is.close();
			} finally {
				os.close();
			}
		}
	}

	public void download(HttpClient client) {
		try {

			HttpGet get = new HttpGet(url);
			get.setHeader("user-agent", VideoServerManager.userAgent);
			HttpResponse response = client.execute(get);
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			long fileSize = httpEntity.getContentLength();
			// getContentLength is negative when the length is unknown, so a response without a
			// declared length is skipped just like an empty one, and nothing is written.
			if (fileSize <= 0) {
				Log.i(TAG, "下载文件不存在！");
			} else {
				// saveDir is joined without adding a separator, so it must end with one. For
				// example, "/v/" and index 3 give /v/1080_3.flv, and an existing file with that
				// name is overwritten.
				FileOutputStream os = new FileOutputStream(new File(saveDir
						+ "1080_" + fileIndex + ".flv"));
				copyStream(is, os);
			}

		} catch (IOException e) {
			// Errors are printed and swallowed, so the caller gets no signal, and a failure
			// mid-copy can leave a partial file behind.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

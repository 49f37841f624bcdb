/*
 * Measures remote media size over HTTP, from the Content-Range total of a one-byte range request
 * or from Content-Length, and sums sizes over URL lists. Each public method stores the mode in a
 * field that fetchContentSize reads, so the mode must be set before fetching.
 */
package com.norvedor.bitrate;

import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.utils.VideoServerManager;
import com.ralverix.externInterfaces.network.VideoTestManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ContentSizeProbe{
	public static final String TAG = "com.norvedor.d.v";
	private int rangeMode = 0;

	private int fetchContentSize(String url) {
		int size = 0;
		try {
			URL aURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			if(TestSettingPrefsActivity.isOpenVideoServerEnabled() || (AppConfig.featureB && VideoTestManager.getInstance().getResultTitle()!=null && !VideoTestManager.getInstance().getResultTitle().equals(""))){
				conn.setRequestProperty("User-Agent", VideoServerManager.userAgent);
			}
			// Mode 0 asks for bytes=0-0, and getHeaderField then sends the request, so headers
			// must be set before it. The total after the slash is read, so "bytes 0-0/48213" gives
			// 48213; a missing header, no slash, or a total that fails int parsing leaves 0.
			if(rangeMode==0) {
				conn.setRequestProperty("range", "bytes=0-0");
				String ranStr = conn.getHeaderField("content-range");
				if(ranStr!=null && ranStr.contains("/")) {
					try {
						size = Integer.parseInt(ranStr.split("/")[1]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			}
			else {
				// Any other mode uses Content-Length, which is -1 when unknown.
				size = conn.getContentLength();
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return size;
	}

	int segmentCount = 0;
	public int getTotalSegments(){
		// Returns five times the URLs counted by sumSizes; nothing in this class resets the count,
		// so it accumulates across calls.
		return segmentCount*5;
	}

	public long getFileSize(String url, int mode) {
		this.rangeMode = mode;
		long size = 0;
		size = (long) fetchContentSize(url);
		return size;
	}

	/**
	 * 获取列表中所有链接的媒体大小之和（只计大于10240字节的）
	 */
	public String sumSizes(List<String> urls, int mode) {
		long size = 0;
		this.rangeMode = mode;
		for(int i=0;i<urls.size(); ++i){
			long obj_size = fetchContentSize(urls.get(i));
			// Entries of 10240 bytes or less are skipped and not counted, including the 0 and -1
			// failure results.
			if(obj_size>10240){
				size += obj_size;
				segmentCount++;
			}
		}
		return size+"";
	}
}

/*
 * Posts video test results to an HTTP endpoint one item at a time and reports each outcome through
 * an UploadCallback. upload serialises each item: a VideoInfo goes through toUploadJson, which
 * renames metric names, and anything else is serialised as a TestRecord. Each result is sent as
 * the videoTestData form field, and a response containing "success" counts as success.
 */
package com.ralverix.externInterfaces.network;

import com.norvedor.entity.VideoInfo;
import com.norvedor.net.HttpPostClient;
import com.norvedor.net.http.callback.UploadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRecordUploader {

	private static final String logTag = "com.ralverix.externInterfaces.a.ag";

	private List<Object> videoInfos;
	/**
	 * Every post goes to this address; the two-argument constructor replaces it.
	 */
	private String uploadUrl = "https://upload.example/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
	private String defaultUploadUrl = "https://upload.example/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";

	public VideoRecordUploader(List<Object> infos) {
		this.videoInfos = infos;

	}

	public VideoRecordUploader(List<Object> infos, String uploadUrl) {
		this.videoInfos = infos;
		this.uploadUrl = uploadUrl;

	}

	/**
	 * Returns an empty string if toJSON throws IllegalAccessException, and that empty string is
	 * still posted.
	 */
	private String toUploadJson(VideoInfo info) {
		String json = "";

		try {
			json = info.toJSON();

			// Each pattern includes the closing quote, so "VMOS" does not match inside
			// "VMOS2Seconds"; this block gives the plain metric names a 4Seconds suffix.
			json = json.replace("\"name\":\"VMOS\"", "\"name\":\"VMOS4Seconds\"");
			json = json.replace("\"name\":\"SQuality\"", "\"name\":\"SQuality4Seconds\"");
			json = json.replace("\"name\":\"SLoading\"", "\"name\":\"SLoading4Seconds\"");
			json = json.replace("\"name\":\"SStalling\"", "\"name\":\"SStalling4Seconds\"");
			json = json.replace("\"name\":\"InitialBufferingDurationUserPercept\"",
					"\"name\":\"InitialBufferingDurationUserPercept4Seconds\"");
			json = json.replace("\"name\":\"InitialBufferingDownlinkRateUserperceived\"",
					"\"name\":\"InitialBufferingDownlinkRateUserperceived4Seconds\"");
			json = json.replace("\"name\":\"InitPeekDLSpeed\"", "\"name\":\"InitPeekDLSpeed4Seconds\"");
			json = json.replace("\"name\":\"bufferEndTime\"", "\"name\":\"bufferEndTime4Seconds\"");
			json = json.replace("\"name\":\"create_to_play_time\"", "\"name\":\"create_to_play_time4Seconds\"");
			json = json.replace("\"name\":\"FirstBufRxBytesFromCreate\"",
					"\"name\":\"FirstBufRxBytesFromCreate4Seconds\"");
			json = json.replace("\"name\":\"InitEndDLSpeed\"", "\"name\":\"InitEndDLSpeed4Seconds\"");

			// This block must follow the one above: here the 2Seconds variants take the plain
			// names, so VMOS2Seconds becomes VMOS. If it ran first, those names would then gain
			// the 4Seconds suffix.
			json = json.replace("\"name\":\"VMOS2Seconds\"", "\"name\":\"VMOS\"");
			json = json.replace("\"name\":\"SQuality2Seconds\"", "\"name\":\"SQuality\"");
			json = json.replace("\"name\":\"SLoading2Seconds\"", "\"name\":\"SLoading\"");
			json = json.replace("\"name\":\"SStalling2Seconds\"", "\"name\":\"SStalling\"");
			json = json.replace("\"name\":\"InitialBufferingDurationUserPercept2Seconds\"",
					"\"name\":\"InitialBufferingDurationUserPercept\"");
			json = json.replace("\"name\":\"InitialBufferingDownlinkRateUserperceived2Seconds\"",
					"\"name\":\"InitialBufferingDownlinkRateUserperceived\"");
			json = json.replace("\"name\":\"InitPeekDLSpeed2Seconds\"", "\"name\":\"InitPeekDLSpeed\"");
			json = json.replace("\"name\":\"bufferEndTime2Seconds\"", "\"name\":\"bufferEndTime\"");
			json = json.replace("\"name\":\"create_to_play_time2Seconds\"", "\"name\":\"create_to_play_time\"");
			json = json.replace("\"name\":\"FirstBufRxBytesFromCreate2Seconds\"",
					"\"name\":\"FirstBufRxBytesFromCreate\"");
			json = json.replace("\"name\":\"InitEndDLSpeed2Seconds\"", "\"name\":\"InitEndDLSpeed\"");

			json = json.replace("\"name\":\"openServerStatus\"", "\"name\":\"ServerStatus\"");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return json;
	}

	public void upload(UploadCallback callback) {
		// With no callback, nothing is sent.
		if (callback == null) {
			return;
		}

		if (videoInfos == null || videoInfos.size() <= 0) {
			// A null or empty list reports one failure with a new NullPointerException and no
			// item.
			callback.onResult(0, new NullPointerException(), null);
			return;
		}

		try {
			for (Object oo : videoInfos) {
				String json = "";
				if (oo instanceof VideoInfo) {
					json = toUploadJson((VideoInfo) oo);
				} else {
					// An item that is neither a VideoInfo nor a TestRecord throws
					// ClassCastException, which the outer catch turns into a final failure; items
					// after it are not sent.
					json = ((com.taldevio.utils.record.TestRecord) oo).toJSON();
				}

				Map<String, String> params = new HashMap<String, String>();
				params.put("videoTestData", json);
				String resp = HttpPostClient.postSsl(uploadUrl, params, true);

				// Success is a substring match, so any response text containing "success" counts;
				// each item gets its own callback with code 1 or 0.
				if (resp != null && resp.contains("success")) {
					callback.onResult(1, null, oo);
				} else {
					callback.onResult(0, null, oo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Earlier items have already had their callbacks, so a caller may see per-item results
			// followed by this one failure with a null item.
			callback.onResult(0, e, null);
		}
	}

}

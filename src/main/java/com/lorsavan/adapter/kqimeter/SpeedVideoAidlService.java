/*
 * Android service that returns ServiceMessageHandler as its binder and is itself the
 * SocketCallback handed to VideoTestManager. Each test or report callback starts its own thread,
 * which works on the shared response, speedVideo and testerCallback fields. describeVideo and
 * formatInitPeekSpeed turn a VideoInfo into report strings for SpeedVideoReportTask.
 */
package com.lorsavan.adapter.kqimeter;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorsavan.adapter.adb_socket.SocketCallback;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.entity.VideoInfo;

public class SpeedVideoAidlService extends Service implements SocketCallback{
	private static final String TAG = SpeedVideoAidlService.class.getName();
	private SpeedVideoMessageStub binder;
	boolean bound = false;
	ServiceConnection connection;
	TesterCallback testerCallback;
	StatusEntity status;
	SpeedVideoEntity speedVideo;
	ResponseEntity response;
	
	public SpeedVideoAidlService() {
		// The handler is built once with this service, so every bind returns the same binder and
		// shares the service's state.
		binder = new ServiceMessageHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


	@Override
	public void onAttach() {

	}

	@Override
	public void onStartTest(final ProbeData probeData) {
		StartTestTask startTestTask = new StartTestTask(SpeedVideoAidlService.this, probeData);
		startTestTask.start();
	}

	@Override
	public void onReportVideo(final VideoInfo info) {
		SpeedVideoReportTask videoReportTask = new SpeedVideoReportTask(SpeedVideoAidlService.this, info);
		videoReportTask.start();
	}

	@Override
	public void onDetach() {
	}

	@Override
	public void onRunVideoTest(final VideoInfo info) {
		VideoTestTask videoTestTask = new VideoTestTask(SpeedVideoAidlService.this, info);
		videoTestTask.start();
	}

	@Override
	public void onVideoBegin(VideoInfo info) {

	}

	@Override
	public void onVideoEnd(VideoInfo info) {

	}

	/**
	 * 返回描述视频的字符串：网站 类型 编码
     */
	final String describeVideo(VideoInfo vi)
	{
		String type = "";
		// Checks run in order, so a test type containing both "HLS" and "DASH" becomes "HLS"; with
		// no match the type part stays empty.
		if(vi.getTestType().toUpperCase().contains("HLS"))
			type = "HLS";
		else if(vi.getTestType().toUpperCase().contains("HPD"))
			type = "HPD";
		else if(vi.getTestType().toUpperCase().contains("DASH"))
			type = "DASH";

		String website = vi.getWebsiteName();
		// A site name matching none of these is kept as given, and a null name prints as "null" in
		// the result.
		if(website != null && (website.contains("youku")))
			website = "Youku";
		else if(website != null && (website.contains("youtube")))
			website = "YouTube";
		else if(website != null && (website.contains("tencent")))
			website = "Tencent";
		else if(website != null && (website.contains("iqiyi")))
			website = "Iqiyi";
		else if(website != null && (website.contains("sohu")))
			website = "Sohu";
		else if(website != null && website.contains("local"))
			website = "local";

		String codec = vi.getVideoEncoding();
		if(codec == null) {
			codec = "";
		}

		// For example, test type "hls_vod", site "m.youku.com" and a null codec give "Youku HLS "
		// with a trailing space.
		return website + " " + type + " " + codec;
	}

	/**
	 * <p>返回初始峰值下载速度；满足条件时使用用户自定义的值</p>
     */
	final String formatInitPeekSpeed(VideoInfo vi){
		String s;
		if(InitialBufferController.shouldUseInitialBuffer(vi))
			s = "" + vi.getInitPeekDLSpeedUserDefined();
		else
			s = "" + vi.getInitPeekDLSpeed();
		return s;
	}

}

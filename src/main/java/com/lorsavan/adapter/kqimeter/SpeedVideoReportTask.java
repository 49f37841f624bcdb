/*
 * Background thread that builds one SpeedVideoEntity report from a finished video's VideoInfo and
 * its VideoQoeMetrics, then passes it to the service's testerCallback through onSpeedVideo.
 * Numbers become strings by concatenation. The entity is kept in the service's shared speedVideo
 * field while it is filled and sent.
 */
package com.lorsavan.adapter.kqimeter;

import com.norvedor.metrics.VideoQoeMetrics;
import com.norvedor.entity.VideoInfo;

class SpeedVideoReportTask extends Thread {
	final SpeedVideoAidlService service;
	final VideoInfo info;
	/**
	 * Static, so it serialises all report tasks: one thread fills and sends service.speedVideo
	 * before another can replace it.
	 */
	private static final Object REPORT_LOCK = new Object();
	SpeedVideoReportTask(SpeedVideoAidlService service, VideoInfo info) {
		this.service = service;
		this.info = info;
	}
	@Override
	public void run() {
		try {
			// The metrics are computed before the lock is taken, so this work doesn't hold up
			// other reports.
			VideoQoeMetrics metrics = new VideoQoeMetrics(info, 1);
			String website = info.getWebsiteName();
			if(website != null && (website.contains("youku"))) {

			} else if(website != null && (website.contains("youtube"))) {

			} else {

			}

			synchronized (REPORT_LOCK) {
			try {
				service.speedVideo = new SpeedVideoEntity();

				service.speedVideo.reportType = 8;
				service.speedVideo.version ="1.0";
				service.speedVideo.overallScore = metrics.getMos() + "";
				service.speedVideo.loadingScore = metrics.getResolutionScore() + "";
				service.speedVideo.stallingScore = metrics.getCodecScore() + "";
				service.speedVideo.qualityScore = metrics.getBitrateScore() + "";
				service.speedVideo.startCreateTimeText = metrics.getStartCreateTimeText();
				service.speedVideo.networkTypeName = metrics.getNetworkTypeName();
				service.speedVideo.createToPlayTime = metrics.getCreateToPlayTime() + "";
				service.speedVideo.bufferRatio = metrics.getBufferRatio() + "";
				service.speedVideo.bitRate = metrics.getBitRate() + "";
				service.speedVideo.height = info.getHeight() + "";
				// The literal string "NULL" is sent in this field, not a null value.
				service.speedVideo.placeholder = "NULL";
				service.speedVideo.videoDescription = service.describeVideo(info);
				service.speedVideo.played = info.isPlayed() + "";
				service.speedVideo.initPeekSpeed = "" + service.formatInitPeekSpeed(info);
				service.speedVideo.firstBufBitrate = "" + metrics.getFirstBufBitrate();
				service.speedVideo.dlSpeedForPlayUserPercept = "" + info.getDlSpeedForPlayUserPercept();
				service.speedVideo.peekDlSpeed = "" + info.getPeekDlSpeed();
				service.speedVideo.dlSpeedForTotalProcess = "" + info.getDLSpeedForTotalProcessFromCreateUserPercept();
				service.speedVideo.maxSingleBufferTime = "" + info.getMax_single_buffer_time();
				service.speedVideo.bufferTimesCount = "" + info.getCountBufferTimes();
				service.speedVideo.totalBufferTime = "" + info.getTotalBufferTime();
				service.speedVideo.totalPlayTime = "" + metrics.getTotalPlayTime();
				service.speedVideo.firstReachableHopAvgRtt = "" + info.getFirstReachableHopAvgRtt();
				service.speedVideo.pingRtt = "" + metrics.getPingRtt();
				service.speedVideo.videoServerIspName = "" + info.getVideoServerISPName();
				service.speedVideo.sizeAndDuration = "" + metrics.getSizeAndDuration();
				service.speedVideo.sizeAndDurationAgain = "" + metrics.getSizeAndDuration();
				// Coordinates travel as one "latitude/longitude" string.
				service.speedVideo.latitudeLongitude = metrics.getLatitude() + "/" + metrics.getLongitude();
				service.speedVideo.address = "" + metrics.getAddress();

				service.testerCallback.onSpeedVideo(service.speedVideo);
			} catch(Exception e) {
				// A failure while filling or sending is printed, the lock is released on leaving
				// the block, and no report goes out for this video.
				e.printStackTrace();
			}
			}
		} catch(Exception e) {
			// Catches failures while building the metrics, which likewise end the thread without a
			// report.
			e.printStackTrace();
		}
	}
}

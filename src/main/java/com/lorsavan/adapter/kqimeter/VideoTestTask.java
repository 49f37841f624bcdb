package com.lorsavan.adapter.kqimeter;

import com.norvedor.entity.VideoInfo;

/**
 * The periodic progress report while the video plays (every second vMOS bar): a StatusEntity with
 * event code "8" carrying the peak download rate since the previous report.
 */
class VideoTestTask extends Thread {
	final SpeedVideoAidlService service;
	final VideoInfo info;

	VideoTestTask(SpeedVideoAidlService service, VideoInfo info) {
		this.service = service;
		this.info = info;
	}

	@Override
	public void run() {
		try {
			StatusEntity status = new StatusEntity();
			status.type = 16;
			status.version = "1.0";
			status.time = "" + System.currentTimeMillis();
			status.eventType = "8";
			status.value = "" + info.getPeekDlSpeed();
			service.status = status;
			service.testerCallback.onStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

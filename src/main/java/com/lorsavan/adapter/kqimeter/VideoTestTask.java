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
			service.status = new StatusEntity();
			service.status.type = 16;
			service.status.version = "1.0";
			service.status.time = "" + System.currentTimeMillis();
			service.status.eventType = "8";
			service.status.value = "" + info.getPeekDlSpeed();
			service.testerCallback.onStatus(service.status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package com.lorsavan.adapter.kqimeter;

/**
 * Hands one player event (ProbeData: play, stall, end, timeout ...) to KQIMeter as a StatusEntity
 * on its own thread.
 */
class StartTestTask extends Thread {
	final SpeedVideoAidlService service;
	final ProbeData probeData;

	StartTestTask(SpeedVideoAidlService service, ProbeData probeData) {
		this.service = service;
		this.probeData = probeData;
	}

	@Override
	public void run() {
		try {
			StatusEntity status = new StatusEntity();
			status.type = probeData.getType();
			status.version = "1.0";
			status.time = probeData.getTime();
			status.eventType = probeData.getEventId();
			status.value = probeData.getValue();
			service.status = status;
			service.testerCallback.onStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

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
			service.status = new StatusEntity();
			service.status.type = probeData.getType();
			service.status.version = "1.0";
			service.status.time = probeData.getTime();
			service.status.eventType = probeData.getEventId();
			service.status.value = probeData.getValue();
			service.testerCallback.onStatus(service.status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package app.traceroute;

import java.util.concurrent.Callable;

/**
 * Runs the UDP traceroute binary for the runner; returns its output, or "failed" when it could not
 * run.
 */
class UdpTracerouteTask implements Callable<String> {
	final TracerouteRunner runner;
	final String host;

	UdpTracerouteTask(TracerouteRunner runner, String host) {
		this.runner = runner;
		this.host = host;
	}

	@Override
	public String call() {
		String out = new UdpTraceroute().runUdpTraceroute(host);
		if (out == null) {
			return "failed";
		}
		runner.publishResult(out, "UDP");
		return out;
	}
}

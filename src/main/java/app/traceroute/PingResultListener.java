package app.traceroute;

/**
 * The result of one traceroute (TracerouteRunner.traceroute): the raw text, how it was run, and the
 * first reachable hop with its RTT figures, which the ping states copy into the VideoInfo.
 */
public class PingResultListener {
	/** Address of the first reachable hop; the ping states ping it again after the traceroute. */
	public String hopAddress;
	/** Same address, as read by TraceRoutePingCallback. */
	public String host;

	private int tracerouteTimes;
	private String originalTracerouteInfo;
	private String tracerouteMethod;
	private String firstHopIp = ""; // "" until a traceroute names one (the hop ping after the video checks for "")
	private String lastHop;
	private boolean firstReachableHopRttAvailable;
	private int firstReachableHopNum;
	private String traceRecord;
	private long firstReachableHopAvgRtt;
	private long firstReachableHopMinRtt;
	private long firstReachableHopMaxRtt;
	private double firstReachableHopRttStandardDeviation;
	private long secondTryAvgRtt;
	private String rttStats;
	private String lossStats;
	private String jitterResult;
	private String jitterCount;
	private String jitterAddress;
	private String jitterRecord;
	private String summary;
	private boolean debugFlag;

	public void setRetryCount(int retryCount) {
		this.tracerouteTimes = retryCount;
	}

	public int getTracerouteTimes() {
		return tracerouteTimes;
	}

	public void setRawOutput(String rawOutput) {
		this.originalTracerouteInfo = rawOutput;
	}

	public String getOriginalTracerouteInfo() {
		return originalTracerouteInfo;
	}

	public void setProbeMethod(String method) {
		this.tracerouteMethod = method;
	}

	public String getTracerouteMethod() {
		return tracerouteMethod;
	}

	public void setFirstHopIp(String firstHopIp) {
		this.firstHopIp = firstHopIp;
	}

	public String getFirstHopIp() {
		return firstHopIp;
	}

	public void setLastHop(String lastHop) {
		this.lastHop = lastHop;
	}

	public void setHopResult(String hopResult) {
		this.firstReachableHopRttAvailable = Boolean.parseBoolean(hopResult);
	}

	public void setHopCount(String hopCount) {
		try {
			this.firstReachableHopNum = Integer.parseInt(hopCount);
		} catch (NumberFormatException e) {
			this.firstReachableHopNum = -1;
		}
	}

	public void setHopAddress(String hopAddress) {
		this.hopAddress = hopAddress;
		this.host = hopAddress;
	}

	/** Takes the first reachable hop's line and computes its RTT figures from the "x ms" values. */
	public void setTraceRecord(String record) {
		this.traceRecord = record;
		double[] rtts = TracerouteParser.rtts(record);
		if (rtts.length == 0) {
			return;
		}
		double sum = 0, min = Double.MAX_VALUE, max = 0;
		for (double r : rtts) {
			sum += r;
			min = Math.min(min, r);
			max = Math.max(max, r);
		}
		double avg = sum / rtts.length;
		double var = 0;
		for (double r : rtts) {
			var += (r - avg) * (r - avg);
		}
		firstReachableHopAvgRtt = Math.round(avg);
		firstReachableHopMinRtt = Math.round(min);
		firstReachableHopMaxRtt = Math.round(max);
		firstReachableHopRttStandardDeviation = Math.sqrt(var / rtts.length);
	}

	public boolean hasExtendedStats() {
		return debugFlag;
	}

	public void setRttStats(String rttStats) {
		this.rttStats = rttStats;
	}

	public void setLossStats(String lossStats) {
		this.lossStats = lossStats;
	}

	public void setJitterResult(String jitterResult) {
		this.jitterResult = jitterResult;
	}

	public void setJitterCount(String jitterCount) {
		this.jitterCount = jitterCount;
	}

	public void setJitterAddress(String jitterAddress) {
		this.jitterAddress = jitterAddress;
	}

	public void setJitterRecord(String jitterRecord) {
		this.jitterRecord = jitterRecord;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDebugFlag(boolean debugFlag) {
		this.debugFlag = debugFlag;
	}

	/** The first reachable hop's ping, run after the traceroute, replaces the traceroute's figures. */
	public void setAvgRtt(long avgRtt) {
		this.firstReachableHopAvgRtt = avgRtt;
	}

	public void setHopAvgRtt(long avgRtt) {
		this.firstReachableHopAvgRtt = avgRtt;
	}

	public void setMaxRtt(long maxRtt) {
		this.firstReachableHopMaxRtt = maxRtt;
	}

	public void setMinRtt(long minRtt) {
		this.firstReachableHopMinRtt = minRtt;
	}

	/** The video server's own ping, taken again beside the traceroute. */
	public void setDnsAvgRtt(long avgRtt) {
		this.secondTryAvgRtt = avgRtt;
	}

	public long getSecondTryAvgRtt() {
		return secondTryAvgRtt;
	}

	public boolean isFirstReachableHopRttAvailable() {
		return firstReachableHopRttAvailable;
	}

	public int getFirstReachableHopNum() {
		return firstReachableHopNum;
	}

	public String getFirstReachableHopIp() {
		return hopAddress;
	}

	public long getFirstReachableHopAvgRtt() {
		return firstReachableHopAvgRtt;
	}

	public long getFirstReachableHopMinRtt() {
		return firstReachableHopMinRtt;
	}

	public long getFirstReachableHopMaxRtt() {
		return firstReachableHopMaxRtt;
	}

	public double getFirstReachableHopRttStandardDeviation() {
		return firstReachableHopRttStandardDeviation;
	}

	/** True when the trace reached its target. */
	public boolean isFullTracerouteTest() {
		return summary != null && summary.endsWith(TracerouteParser.REACHED);
	}

	@Override
	public String toString() {
		return "TracerouteResult [method=" + tracerouteMethod + ", times=" + tracerouteTimes
				+ ", firstHop=" + firstHopIp + ", lastHop=" + lastHop
				+ ", firstReachableHop=" + firstReachableHopNum + " " + hopAddress
				+ " available=" + firstReachableHopRttAvailable
				+ ", rtt avg/min/max/sd=" + firstReachableHopAvgRtt + "/" + firstReachableHopMinRtt
				+ "/" + firstReachableHopMaxRtt + "/" + firstReachableHopRttStandardDeviation
				+ ", secondTryAvgRtt=" + secondTryAvgRtt + ", record=" + traceRecord
				+ ", rttStats=" + rttStats + ", lossStats=" + lossStats
				+ ", jitter=" + jitterResult + " " + jitterCount + " " + jitterAddress + " " + jitterRecord
				+ ", summary=" + summary + "]";
	}
}

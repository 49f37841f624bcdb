/*
 * Carries the DNS and ping measurements for one target as public fields, each starting at -1 or
 * "-1" until set. Ping round-trip times and the loss rate are kept as strings, while TTLs and the
 * DNS latency are numbers. clone and copy both return a field-for-field copy, and toString joins
 * every field into one line for logging.
 */
package com.norvedor.bitrate;

import java.io.Serializable;

public class DnsPingInfo implements Serializable, Cloneable {
	public String redirectedUrl;
	//dns latency
	public long dnsLatency = -1;

	//所有解析到的ipDNS的数目
	public int serverIpCount = -1;
	public String pingLostRate = "-1";
	public String pingAvgRtt = "-1";
	public String pingMaxRtt = "-1";
	public String pingMinRtt = "-1";
	public int pingAvgTtl = -1;
	public int pingMaxTtl = -1;
	public int pingMinTtl = -1;
	/**
	 * Starts as an empty string rather than null, so a new instance prints an empty value in
	 * toString.
	 */
	public String webServerIps = new String();

	public long getDnsLatency() {
		return dnsLatency;
	}



	public void setPingLostRate(String pingLostRate) {
		this.pingLostRate = pingLostRate;
	}

	public String getPingAvgRtt() {
		return pingAvgRtt;
	}

	public void setPingAvgRtt(String pingAvgRtt) {
		this.pingAvgRtt = pingAvgRtt;
	}

	public String getPingMaxRtt() {
		return pingMaxRtt;
	}

	public void setPingMaxRtt(String pingMaxRtt) {
		this.pingMaxRtt = pingMaxRtt;
	}


	@Override
	public Object clone() {
		return copy();
	}

	public String getPingMinRtt() {
		return pingMinRtt;
	}

	public void setPingMinRtt(String pingMinRtt) {
		this.pingMinRtt = pingMinRtt;
	}

	public String getWebServerIps() {
		return webServerIps;
	}

	public void setWebServerIps(String webServerIps) {
		this.webServerIps = webServerIps;
	}

	public DnsPingInfo copy() {
		DnsPingInfo dnsPingInfo2 = null;
		// 克隆对象
		try {
			// A shallow copy is enough because every field is a primitive or an immutable String.
			// Since the class implements Cloneable, super.clone does not throw here, so the null
			// return is not reached.
			dnsPingInfo2 = (DnsPingInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return dnsPingInfo2;
	}

	@Override
	public String toString() {
		return "DnsAndPingInfo [DNSLatency=" + dnsLatency
				+ ", ServerHostIPNum=" + serverIpCount + ", PingLostRate="
				+ pingLostRate + ", PingAvgRTT=" + pingAvgRtt + ", PingMaxRTT="
				+ pingMaxRtt + ", PingMinRTT=" + pingMinRtt + ", PingAvgTTL="
				+ pingAvgTtl + ", PingMaxTTL=" + pingMaxTtl + ", PingMinTTL="
				+ pingMinTtl + ", WebServerIPs=" + webServerIps + ", RedirectedUrl="+this.redirectedUrl+"]";
	}

}

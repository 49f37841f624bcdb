/*
 * Worker thread that runs one of two runner operations, chosen by a method string: the timed UDP
 * traceroute, or ICMP probing through IcmpTracer.probeSeries followed by publishResult on the
 * runner. It reports through the volatile fields success and done, which the runner polls. success
 * is written before done, so a poller that sees done also sees the final success. A string that
 * matches neither operation just sets done and leaves success false.
 */
package app.traceroute;

import android.util.Log;

import com.taldevio.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class TracerouteThread extends Thread {
	private String host;
	private String method;
	public volatile boolean success = false;
	public volatile boolean done = false;
	/**
	 * Each instance has its own list, locked on itself; run adds this thread at the start and
	 * removes it at the end.
	 */
	private List<Thread> activeThreads = new ArrayList<>();
	final TracerouteRunner runner;
	public TracerouteThread(TracerouteRunner runner, String method, String host) {
		this.runner = runner;
		this.host = host;
		this.method = method;
	}
	public void addThread(Thread thread){
		synchronized(activeThreads){
			activeThreads.add(thread);
		}
	}
	public void removeThread(Thread thread){
		synchronized(activeThreads){
			activeThreads.remove(thread);
		}
	}
	@Override
	public void run(){
		addThread(this);
		// Only these exact strings matter, and they must match the ones TracerouteRunner passes
		// in, whatever the called method is named.
		if("runUdpTracerouteWithTimeOut".equals(this.method)){
			success = runner.runUdpTracerouteWithTimeout(host);
		}else if("startAndGetAllTracerouteInfoInThread".equals(this.method)){
			IcmpTracer tracerInst = new IcmpTracer();
			//设置每个ICMP包的长度
			tracerInst.packetLength = AppConfig.packetLength - 8;
			//设置重试次数
			runner.result.setRetryCount(AppConfig.retryCount);
			// maxThreads is the value the runner logs as the maximum thread concurrency.
			String origin = tracerInst.probeSeries(host, AppConfig.maxThreads);
			String methodName = "ICMP";
			runner.publishResult(origin, methodName);

			// A null or "ms"-free output counts as failure.
			success = origin != null && origin.contains("ms");
			Log.i(runner.logTag,"PingOrTracerouteThread线程获取到的ICMP Traceroute结果：\n" +
					origin);
		}
		done = true;
		removeThread(this);
	}
}

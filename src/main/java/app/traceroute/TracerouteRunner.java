/*
 * Runs a traceroute toward a host and gathers the parsed output into the PingResultListener held
 * in result. traceroute() creates a fresh listener, then either goes straight to ICMP or first
 * tries the external UDP binary with a timeout and falls back to ICMP. ICMP runs either on a
 * TracerouteThread or in segments on the caller's thread. Both ICMP paths end in publishResult,
 * which fills the listener from the raw text through TracerouteParser. Success means the text
 * contains "ms". TracerouteThread reads and writes runner.result, so traceroute() must create it
 * first, and each call replaces the listener of the previous one.
 */
package app.traceroute;

import android.util.Log;

import com.taldevio.AppConfig;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TracerouteRunner {
	String logTag = TracerouteRunner.class.getName();
	/**
	 * This stays null until traceroute() runs; publishResult and the run methods dereference it.
	 */
	PingResultListener result = null;
	public PingResultListener traceroute(String iAddress){
		result = new PingResultListener();
		result.setRetryCount(AppConfig.retryCount); //重试次数
		// With icmpOnly the UDP attempt is skipped. Otherwise ICMP runs only when UDP fails,
		// errors or times out.
		if (AppConfig.icmpOnly) {
			runTraceroute(iAddress);
		} else {
			if (! runUdpWithTimeout(iAddress)) {
				runTraceroute(iAddress);
			}

		}

		return result;
	}

	public void publishResult(String origin, String method) {
		result.setRawOutput(origin); //原始命令行结果
		result.setProbeMethod(method); //探测方式
		result.setFirstHopIp(TracerouteParser.firstHop(origin));
		result.setLastHop(TracerouteParser.lastHop(origin));
		//start traceroute parse
		result.setHopResult(TracerouteParser.hopFields(origin)[0]);
		result.setHopCount(TracerouteParser.hopFields(origin)[1]);
		result.setHopAddress(TracerouteParser.hopFields(origin)[2]);
		result.setTraceRecord(TracerouteParser.hopFields(origin)[3]);

		// The jitter, RTT and loss fields are parsed only when the listener asks for extended
		// statistics.
		if (result.hasExtendedStats()) {
			result.setRttStats(TracerouteParser.rttStats(origin));
			result.setLossStats(TracerouteParser.lossStats(origin));
			result.setJitterResult(TracerouteParser.jitterStats(origin)[0]);
			result.setJitterCount(TracerouteParser.jitterStats(origin)[1]);
			result.setJitterAddress(TracerouteParser.jitterStats(origin)[2]);
			result.setJitterRecord(TracerouteParser.jitterStats(origin)[3]);
		}
		result.setSummary(TracerouteParser.summary(origin));
	}

	public boolean runTraceroute(String iAddress){
		if (AppConfig.multiThreadEnabled) {
			Log.i(logTag,"采用多线程方式运行ICMP Traceroute，线程最大并发数：" + AppConfig.maxThreads);
			result.setDebugFlag(true);
			return runThreadedIcmp(iAddress);
		} else {
			Log.i(logTag,"采用分段执行方式运行ICMP Traceroute");
			return runSegmented(iAddress);
		}
	}

	public boolean runSegmented(String iAddress) {
		String origin = null;
		result.setRetryCount(AppConfig.retryCount); //重试次数
		IcmpTracer tracerInst = new IcmpTracer();
		// probeInfo[0] is placed in the output text, probeInfo[1] must parse as an integer or
		// NumberFormatException escapes, and [2] to [4] are passed on to runProbes.
		String[] probeInfo = tracerInst.probeInfo(iAddress);
		// packetLength counts the 8-byte ICMP header, and the banner adds it back. For example,
		// packetLength 64 sends 56 bytes and prints "64 byte packets".
		tracerInst.packetLength = AppConfig.packetLength - 8;

		if(AppConfig.debugMode){
			result.setDebugFlag(true);
		} else {
			result.setDebugFlag(false);
		}
		String[] tracerouteRes = tracerInst.runProbes(iAddress,
				Integer.parseInt(probeInfo[1]), probeInfo[2], probeInfo[3], probeInfo[4]);
		String methodName = "ICMP";

		// The text is a banner line, then probeInfo[0], then the probe output; tracerouteRes[1]
		// fills the address in parentheses.
		origin = "traceroute to "+iAddress+" (" + tracerouteRes[1] + "), "+
				tracerInst.maxHops+" hops max, "+
				(tracerInst.packetLength+8)+" byte packets\n" +
				probeInfo[0]+
				tracerouteRes[0];


		publishResult(origin, methodName);
		// origin is never null here, so the check comes down to whether any timing in "ms" was
		// printed.
		if (origin != null && origin.contains("ms")) {
			return true;
		}

		return false;
	}

	public boolean runUdpWithTimeout(String iAddress) {
		result.setDebugFlag(true);
		TracerouteThread t = new TracerouteThread(this, "runUdpTracerouteWithTimeOut", iAddress);
		t.start();
		// This spins without sleeping until the worker sets done; done is volatile, so the loop
		// sees the update.
		while(t.done == false){
			//do nothing
		}
		return t.success;
	}

	public boolean runThreadedIcmp(String iAddress) {
		TracerouteThread t = new TracerouteThread(this, "startAndGetAllTracerouteInfoInThread", iAddress);
		t.start();
		// The caller polls every 200 ms; an interrupt is only logged and the wait goes on.
		while(t.done == false){
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return t.success;
	}

	public boolean runUdpTracerouteWithTimeout(String iAddress){
		// This is the worst case across every hop and retry. For example, 1000 ms connect plus
		// 2000 ms read, times maxTtl 30, times retryCount 3, gives 270000 ms. The product is int
		// arithmetic, so very large settings can overflow.
		int timeout = (AppConfig.connectTimeoutMs + AppConfig.readTimeoutMs) * AppConfig.maxTtl * AppConfig.retryCount;
		String result;
		ExecutorService singleThreadService = Executors.newSingleThreadExecutor();
		FutureTask<String> singleTask = new FutureTask<String>(new UdpTracerouteTask(this, iAddress));
		singleThreadService.execute(singleTask);

		try {
			result = singleTask.get(timeout, TimeUnit.MILLISECONDS);
			// "failed" is the task's marker for an unsuccessful run; any other text succeeds only
			// if it contains "ms".
			if(result.equals("failed")){
				Log.e(logTag,"使用UDP方式Traceroute执行错误，可能为主机名称解析失败引起");
				return false;
			}else{
				Log.i(logTag, result);
				return result.contains("ms");
			}
		} catch (InterruptedException e) {
			Log.e(logTag,"使用UDP方式Traceroute执行中断");
			// cancel(true) interrupts the worker thread. shutdown in finally lets the single
			// executor thread end once the task stops.
			singleTask.cancel(true);
		} catch (ExecutionException e) {
			Log.e(logTag,"使用UDP方式Traceroute执行异常");
			singleTask.cancel(true);
		} catch (TimeoutException e) {
			Log.w(logTag,"使用UDP方式Traceroute超时");
			singleTask.cancel(true);
		} finally {
			singleThreadService.shutdown();
		}
		// Every exception path ends here and reports failure.
		return false;
	}
}

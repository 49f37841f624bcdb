package app.traceroute;

import android.util.Log;

import com.taldevio.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ICMP traceroute without root: the system's ping with a rising TTL finds each hop ("From X ...
 * Time to live exceeded", or "bytes from X" once the target answers), and a plain ping to that hop
 * gives its RTTs. Each hop becomes a line like " 1  10.0.0.1  0.512 ms  0.498 ms  0.530 ms".
 */
public class IcmpTracer {
	private static final String TAG = IcmpTracer.class.getName();
	private static final Pattern FROM = Pattern.compile("(?:From|bytes from) ([0-9a-fA-F.:]*[0-9a-fA-F])");
	private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+) ms");
	/** ICMP payload bytes (ping -s). */
	public int packetLength = 56;
	public int maxHops = AppConfig.maxTtl;

	/**
	 * {text put before the hop lines, max TTL, probes per hop, wait seconds, resolved target}.
	 */
	public String[] probeInfo(String host) {
		String ip = host;
		String note = "";
		try {
			ip = InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			note = "traceroute: unknown host " + host + "\n";
		}
		return new String[]{note, String.valueOf(maxHops), String.valueOf(Math.max(1, AppConfig.retryCount)),
				waitSeconds(), ip};
	}

	private static String waitSeconds() {
		return String.format(Locale.US, "%.1f", Math.max(AppConfig.readTimeoutMs, 100) / 1000f);
	}

	/** Probes TTL 1..maxTtl one after another, stopping at the target: {hop lines, target IP}. */
	public String[] runProbes(String host, int maxTtl, String probes, String wait, String ip) {
		maxHops = maxTtl;
		StringBuilder lines = new StringBuilder();
		for (int ttl = 1; ttl <= maxTtl; ttl++) {
			String[] hop = probeHop(ttl, ip, probes, wait);
			lines.append(hop[0]);
			if (ip.equals(hop[1])) {
				break;
			}
		}
		return new String[]{lines.toString(), ip};
	}

	/** Like runProbes, with up to `concurrency` TTLs probed at once; returns the whole output. */
	public String probeSeries(String host, int concurrency) {
		String[] info = probeInfo(host);
		String ip = info[4];
		StringBuilder lines = new StringBuilder();
		ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, concurrency));
		try {
			boolean reached = false;
			for (int first = 1; first <= maxHops && !reached; first += Math.max(1, concurrency)) {
				List<Future<String[]>> batch = new ArrayList<>();
				for (int ttl = first; ttl < first + Math.max(1, concurrency) && ttl <= maxHops; ttl++) {
					final int t = ttl;
					batch.add(pool.submit(() -> probeHop(t, ip, info[2], info[3])));
				}
				for (Future<String[]> f : batch) {
					String[] hop = f.get();
					lines.append(hop[0]);
					if (ip.equals(hop[1])) {
						reached = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "probeSeries", e);
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			lines.append("traceroute: stopped before completion\n");
		} finally {
			pool.shutdownNow();
		}
		return "traceroute to " + host + " (" + ip + "), " + maxHops + " hops max, " + (packetLength + 8)
				+ " byte packets\n" + info[0] + lines;
	}

	/** One hop: {line, address that answered or null}. */
	String[] probeHop(int ttl, String ip, String probes, String wait) {
		String found = null;
		Matcher m = FROM.matcher(ping(ip, "1", wait, ttl));
		if (m.find()) {
			found = m.group(1);
		}
		StringBuilder line = new StringBuilder(String.format(Locale.US, "%2d  ", ttl));
		if (found == null) {
			line.append("* * *");
		} else {
			line.append(found);
			int answered = 0;
			Matcher t = TIME.matcher(ping(found, probes, wait, 0));
			while (t.find()) {
				line.append("  ").append(t.group(1)).append(" ms");
				answered++;
			}
			for (int i = answered; i < Integer.parseInt(probes); i++) {
				line.append("  *");
			}
		}
		return new String[]{line.append("\n").toString(), found};
	}

	/** Runs the system ping and returns its output; ttl 0 keeps the default TTL. */
	private String ping(String ip, String count, String wait, int ttl) {
		List<String> cmd = new ArrayList<>();
		cmd.add("ping");
		cmd.add("-n");
		cmd.add("-c");
		cmd.add(count);
		cmd.add("-i");
		cmd.add("0.2");
		cmd.add("-W");
		cmd.add(wait);
		cmd.add("-s");
		cmd.add(String.valueOf(packetLength));
		if (ttl > 0) {
			cmd.add("-t");
			cmd.add(String.valueOf(ttl));
		}
		cmd.add(ip);
		StringBuilder out = new StringBuilder();
		Process p = null;
		try {
			p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = r.readLine()) != null) {
					out.append(line).append('\n');
				}
			}
			p.waitFor();
		} catch (Exception e) {
			Log.e(TAG, "ping " + ip, e);
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
		return out.toString();
	}
}

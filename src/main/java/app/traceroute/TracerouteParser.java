package app.traceroute;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the traceroute text that TracerouteRunner builds:
 * "traceroute to H (IP), N hops max, M byte packets", then one line per hop such as
 * " 1  10.0.0.1  0.512 ms  0.498 ms  0.530 ms" or " 2  * * *".
 */
public class TracerouteParser {
	public static final String REACHED = "target reached";
	private static final Pattern HOP_LINE = Pattern.compile("^\\s*(\\d+)\\s+(\\S+)(.*)$");
	private static final Pattern RTT = Pattern.compile("([0-9]+(?:\\.[0-9]+)?) ms");
	private static final Pattern TARGET = Pattern.compile("^traceroute to \\S+ \\(([^)]*)\\)");

	/** Hop lines as {number, address, whole line}; an address of "*" means no answer. */
	private static List<String[]> hops(String origin) {
		List<String[]> hops = new ArrayList<>();
		if (origin == null) {
			return hops;
		}
		for (String line : origin.split("\n")) {
			Matcher m = HOP_LINE.matcher(line);
			if (m.find()) {
				hops.add(new String[]{m.group(1), m.group(2), line});
			}
		}
		return hops;
	}

	/** RTT values (ms) in one hop line. */
	public static double[] rtts(String line) {
		List<Double> values = new ArrayList<>();
		if (line != null) {
			Matcher m = RTT.matcher(line);
			while (m.find()) {
				values.add(Double.parseDouble(m.group(1)));
			}
		}
		double[] out = new double[values.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = values.get(i);
		}
		return out;
	}

	public static String firstHop(String origin) {
		List<String[]> hops = hops(origin);
		return hops.isEmpty() ? null : hops.get(0)[1];
	}

	public static String lastHop(String origin) {
		List<String[]> hops = hops(origin);
		return hops.isEmpty() ? null : hops.get(hops.size() - 1)[1];
	}

	/** First hop that answered: {RTT available ("true"/"false"), hop number, address, line}. */
	public static String[] hopFields(String origin) {
		for (String[] hop : hops(origin)) {
			if (!hop[1].equals("*")) {
				return new String[]{String.valueOf(rtts(hop[2]).length > 0), hop[0], hop[1], hop[2]};
			}
		}
		return new String[]{"false", "-1", "", ""};
	}

	/** "min/avg/max/mdev = a/b/c/d ms" over every RTT of the trace, or "" when there is none. */
	public static String rttStats(String origin) {
		List<Double> all = new ArrayList<>();
		for (String[] hop : hops(origin)) {
			for (double r : rtts(hop[2])) {
				all.add(r);
			}
		}
		if (all.isEmpty()) {
			return "";
		}
		double sum = 0, min = Double.MAX_VALUE, max = 0;
		for (double r : all) {
			sum += r;
			min = Math.min(min, r);
			max = Math.max(max, r);
		}
		double avg = sum / all.size();
		double dev = 0;
		for (double r : all) {
			dev += Math.abs(r - avg);
		}
		return String.format(Locale.US, "min/avg/max/mdev = %.3f/%.3f/%.3f/%.3f ms", min, avg, max, dev / all.size());
	}

	/** "sent, received, loss%" over all probes; each "*" is a probe without answer. */
	public static String lossStats(String origin) {
		int sent = 0, received = 0;
		for (String[] hop : hops(origin)) {
			int answered = rtts(hop[2]).length;
			int lost = hop[2].split("\\*", -1).length - 1;
			received += answered;
			sent += answered + lost;
		}
		int loss = sent == 0 ? 0 : (sent - received) * 100 / sent;
		return sent + " sent, " + received + " received, " + loss + "% loss";
	}

	/** Jitter (mean RTT change, ms) of the last hop that answered: {jitter, RTT count, address, line}. */
	public static String[] jitterStats(String origin) {
		List<String[]> hops = hops(origin);
		for (int i = hops.size() - 1; i >= 0; i--) {
			String[] hop = hops.get(i);
			double[] rtts = rtts(hop[2]);
			if (rtts.length > 0) {
				double diff = 0;
				for (int j = 1; j < rtts.length; j++) {
					diff += Math.abs(rtts[j] - rtts[j - 1]);
				}
				double jitter = rtts.length > 1 ? diff / (rtts.length - 1) : 0;
				return new String[]{String.format(Locale.US, "%.3f", jitter), String.valueOf(rtts.length), hop[1], hop[2]};
			}
		}
		return new String[]{"", "0", "", ""};
	}

	/** "N hops, target reached" when the last hop is the target address, else "N hops, target missed". */
	public static String summary(String origin) {
		List<String[]> hops = hops(origin);
		String target = null;
		if (origin != null) {
			Matcher m = TARGET.matcher(origin);
			if (m.find()) {
				target = m.group(1);
			}
		}
		boolean reached = !hops.isEmpty() && target != null && target.equals(hops.get(hops.size() - 1)[1]);
		return hops.size() + " hops, " + (reached ? REACHED : "target missed");
	}
}

package com.norvedor.net;

/**
 * The one setting that keeps the fixed server addresses in the code (upload, sync and activity
 * URLs such as https://203.0.113.10/...) off the network: a URL whose host is an IPv4 literal is
 * sent to the host in system property "fixedIpHost" instead, by default this machine (127.0.0.1).
 * Host names are left alone.
 */
public class FixedIpRedirect {
	public static String apply(String url) {
		if (url == null) {
			return null;
		}
		return url.replaceFirst("^(https?://)\\d{1,3}(\\.\\d{1,3}){3}(?=[:/?]|$)",
				"$1" + System.getProperty("fixedIpHost", "127.0.0.1"));
	}
}

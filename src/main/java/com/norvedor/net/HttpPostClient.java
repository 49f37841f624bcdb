/*
 * Posts a videoTestData string over HTTPS as a gzip-compressed multipart form field and returns
 * the response body. postSsl opens a chunked POST to the URL after FixedIpRedirect.apply and adds
 * a UTC date header plus a signature header built from that date and the payload.
 * writeMultipartBody then gzips the payload into the body. Compressed bytes travel inside Strings
 * through ISO-8859-1, which maps each byte from 0 to 255 to one char and back unchanged. Failures
 * are printed, and postSsl then returns an empty string.
 */
package com.norvedor.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpPostClient {
	private static final String logTag = "com.norvedor.b.a.a.e";
	
	private static String readStream(InputStream is) throws IOException {
		InputStreamReader isr = new InputStreamReader(is, "UTF-8");
		BufferedReader br = new BufferedReader(isr);

		StringBuilder sb = new StringBuilder();
		int c;
		// Reads one char at a time until read returns -1 at the end of the stream. The
		// BufferedReader keeps each read from reaching the underlying stream.
		while ((c = br.read()) >= 0) {
			sb.append((char) c);
		}
		return sb.toString();
	}

	public static String gzipCompress(String strSrc) {
		// Null or empty input gives an empty string rather than an empty gzip stream.
		if (TextUtils.isEmpty(strSrc)) return "";
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gZip = new GZIPOutputStream(bos);
			gZip.write(strSrc.getBytes("UTF-8"));
			gZip.flush();
			gZip.close();
			// ISO-8859-1 turns each compressed byte into exactly one char, so the binary gzip data
			// survives inside a String. UTF-8 here would alter bytes above 127.
			String strD = bos.toString("ISO-8859-1");
			bos.flush();
			bos.close();
			return strD;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private static String signatureHeader(String date, String payload) {
		// The signed text is the passkey, the HMAC-SHA256 label, a newline, the date, a newline
		// and the payload hash. That text is then hashed again with DigestUtil.hash.
		String dataHex = DigestUtil.hash(payload);
		String sig = DigestUtil.hash(new StringBuffer()
				.append("<signing-passkey>")
				.append("HMAC-SHA256")
				.append("\n")
				.append(date).append("\n")
				.append(dataHex).toString());
		return sig;
	}
	
	public static String postSsl(String url, Map<String, String> params, boolean gzipCompress) {
		HttpURLConnection urlConnection = null;
		OutputStream output = null;
		InputStream input = null;
		String result = "";
		if (params != null && params.get("videoTestData") != null) {
			try {
				SSLContext sc;
				sc = SSLContext.getInstance("TLS");
				// Null key and trust managers make init use the platform defaults.
				sc.init(null, null, new SecureRandom());
				// setDefaultSSLSocketFactory changes the factory for every HttpsURLConnection the
				// process opens afterwards, not only for this request.
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				urlConnection = (HttpURLConnection) new URL(FixedIpRedirect.apply(url)).openConnection();
		        urlConnection.setDoOutput(true);
		        // A chunk length of 0 asks for the default chunk size, so the body streams out
		        // without a known Content-Length.
		        urlConnection.setChunkedStreamingMode(0);
		        urlConnection.setRequestMethod("POST");
				urlConnection.setConnectTimeout(8000);
				urlConnection.setReadTimeout(8000);
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
				urlConnection.setRequestProperty("Content-Encoding", "gzip");
				urlConnection.setRequestProperty("Accept-Encoding", "identity");
				// The date header and the signature are built from this one value, so the two
				// always agree.
				String date = UtcTimestamp.formatUtcNow();
				urlConnection.setRequestProperty("X-Speed-Date", date);
				String sig = signatureHeader(date, params.get("videoTestData"));
				Log.d(logTag, "postSSL sig: " + sig);
				urlConnection.setRequestProperty("X-Speed-Signature", sig);
				output = urlConnection.getOutputStream();
				writeMultipartBody(output, params.get("videoTestData"));
				// getResponseCode waits for the status line. Only 200 reads the body, and any
				// other code leaves result empty.
				int responseCode = urlConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					input = urlConnection.getInputStream();
					result = readStream(new BufferedInputStream(input));
				}
				else {
					Log.d(logTag, "responseCode:" + urlConnection.getResponseCode());
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
		else {
			Log.e(logTag, "write Stream failed, HttpPostClientSSL, params are not valid");
		}
		return result;
	}

	static private void writeMultipartBody(OutputStream os, String payload) throws IOException {
		if (payload != null && os != null) {
			StringBuffer sb = new StringBuffer();
			// This line is two dashes followed by the boundary declared in the Content-Type
			// header.
			sb.append("------WebKitFormBoundary7MA4YWxkTrZu0gW\n");
			sb.append("Content-Disposition: form-data; name=\"videoTestData\"\r\n\r\n");
            String gzipped = gzipCompress(payload);
            Log.d(logTag, "gzip: " + DigestUtil.hash(gzipped.getBytes("ISO-8859-1")));
            // Round-trips the compressed text back through gzipDecompress, only to log it.
            Log.d(logTag, "decompress: " + gzipDecompress(gzipped));
            sb.append(gzipped);
			// The whole body, header lines and gzip chars alike, is encoded as ISO-8859-1, so each
			// gzip char becomes its original byte again.
			os.write(sb.toString().getBytes("ISO-8859-1"));
			os.flush();
			// Closing the stream ends the chunked body before postSsl asks for the response.
			os.close();
		}
		else {
			Log.e(logTag, "write Stream failed, HttpPostClientSSL, params are not valid");
		}
	}

	public static String gzipDecompress(String str) {
		if (TextUtils.isEmpty(str)) return str;
		try {
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(str.getBytes("ISO-8859-1")));
            // The chars are decoded as ISO-8859-1, one per byte. readLine drops line breaks, so
            // the lines are joined with nothing between them.
            BufferedReader br = new BufferedReader(new InputStreamReader(gis, "ISO-8859-1"));
            String decompressed = "";
            String line;
            while ((line = br.readLine()) != null) {
                decompressed += line;
            }
            return decompressed;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

}

/*
 * Serves one socket connection by reading JSON messages and copying their radio measurement fields
 * into the CellInfoCollector singleton, chosen by each message's ID. run registers this handler
 * with VideoTestManager as the socket controller, opens the streams and loops until the shared
 * adbSocketService.running flag is cleared or the stream ends, then closes the socket. Each
 * SocketCallback method hands its event to a new task object that is given this handler and
 * started at once. The output field is assigned only inside run, so it stays null until run has
 * opened the socket streams.
 */
package com.lorsavan.adapter.adb_socket;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.lorsavan.adapter.kqimeter.ProbeData;
import com.lorsavan.network.CellInfoCollector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvedor.entity.VideoInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class ModemSocketHandler implements SocketCallback, Runnable {
	BufferedOutputStream output;
	Socket socket;

	public ModemSocketHandler(Socket socket) {
		this.socket = socket;
	}

	/**
	 * Builds "website type encoding". The type is matched case-insensitively in the order HLS,
	 * HPD, DASH, so the first match wins and no match leaves it empty. The website is matched
	 * case-sensitively by substring and is kept as given if nothing matches; a null website prints
	 * as "null" through string concatenation. For example, type "hls_live", site "m.youtube.com"
	 * and encoding "H264" give "YouTube HLS H264".
	 */
	final String buildVideoLabel(VideoInfo videoInfo) {
		String videoLabel = "";
		String type = "";
		String carrier = "";
		String website = "";

		if (videoInfo.getTestType().toUpperCase().contains("HLS")) {
			type = "HLS";
		} else if (videoInfo.getTestType().toUpperCase().contains("HPD")) {
			type = "HPD";
		} else if (videoInfo.getTestType().toUpperCase().contains("DASH")) {
			type = "DASH";
		}
		website = videoInfo.getWebsiteName();
		if (website != null && website.contains("youku")) {
			website = "Youku";
		} else if (website != null && website.contains("youtube")) {
			website = "YouTube";
		} else if (website != null && website.contains("tencent")) {
			website = "Tencent";
		} else if (website != null && website.contains("iqiyi")) {
			website = "Iqiyi";
		} else if (website != null && website.contains("sohu")) {
			website = "Sohu";
		} else if (website != null && website.contains("local")) {
			website = "local";
		}
		carrier = videoInfo.getVideoEncoding();
		if (carrier == null)
			carrier = "";
		videoLabel = website + " " + type + " " + carrier;

		return videoLabel;

	}

	/**
	 * One read of at most 2048 bytes, decoded as UTF-8. No delimiter is looked for, so run treats
	 * whatever this single read returns as one whole JSON message. End of stream and any read
	 * failure both return "end".
	 */
	public String readMessage(InputStream inputStream) {
		String d = "";
		byte[] buffer = new byte[2048];
		try {
			int c = inputStream.read(buffer, 0, buffer.length);
			if (c == -1)
				return "end";
			d = new String(buffer, 0, c, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "end";
		}
		return d;
	}


	@Override
	public void onAttach() {
	}

	/**
	 * Each callback below does no work on the caller's thread; it starts a separate task that
	 * receives this handler.
	 */
	@Override
	public void onStartTest(ProbeData probeData) {
		new QualityMeterTask(this, probeData).start();
	}

	@Override
	public void onReportVideo(VideoInfo videoInfo) {
		new ResultReportSender(this, videoInfo).start();
	}

	@Override
	public void onDetach() {
		new StartReportSender(this).start();
	}

	@Override
	public void onRunVideoTest(VideoInfo videoInfo) {
		new VideoResultTask(this, videoInfo).start();
	}

	@Override
	public void onVideoBegin(VideoInfo videoInfo) {
		new FirstBufferReportSender(this, videoInfo).start();
	}

	@Override
	public void onVideoEnd(VideoInfo videoInfo) {
		new VideoUploadTask(this, videoInfo).start();
	}

	@Override
	public void run() {
		// Registers before the streams are opened, so VideoTestManager can reach this handler from
		// the start.
		VideoTestManager.getInstance().setSocketController(this);
		try {
			BufferedInputStream inputStream = new BufferedInputStream(
					socket.getInputStream());
			
			output = new BufferedOutputStream(
					socket.getOutputStream());
			
			// The flag is static and shared, so clearing it anywhere stops this loop at its next
			// check.
			adbSocketService.running = true;
			
			while (adbSocketService.running) {
				try {
					if (!socket.isConnected())
						break;
					String msg = readMessage(inputStream);

					// "end" comes back on end of stream or a failed read; clearing the shared flag
					// also stops any other loop that tests it.
					if (msg.equals("end")) {
						adbSocketService.running = false;
						break;
					}
					// ID, Cat and Version must all be present. A missing member makes get return
					// null, getAsString then throws, and the catch below skips the message.
					JsonObject protocol = new Gson().fromJson(msg, JsonObject.class);
					String id = protocol.get("ID").getAsString();
					String Cat = protocol.get("Cat").getAsString();
					String Version = protocol.get("Version").getAsString();
					// The hex code is stored before the fields so the collector knows which group
					// of values is current.
					if (id.equals("0x1001")) {
						CellInfoCollector.getInstance().setHexCode(id);
						
						String pci = protocol.get("PCI").getAsString();
						String rsrq = protocol.get("RSRQ").getAsString();
						String rssi = protocol.get("RSSI").getAsString();
						String sinr = protocol.get("SINR").getAsString();
						String tac = protocol.get("TAC").getAsString();
						String earfcn = protocol.get("EARFCN").getAsString();
						String cqi_0 = protocol.get("CQI_code0").getAsString();
						String pdschrb_sec=protocol.get("PDSCHRB_sec").getAsString();
						String pdschbler_0=protocol.get("PDSCHBLER_0").getAsString();
						
						CellInfoCollector.getInstance().setCqi(cqi_0);
						CellInfoCollector.getInstance().setPci(pci);
						CellInfoCollector.getInstance().setRsrq(rsrq);
						CellInfoCollector.getInstance().setRssi(rssi);
						CellInfoCollector.getInstance().setSinr(sinr);
						CellInfoCollector.getInstance().setTac(tac);
						CellInfoCollector.getInstance().setEarfcn(earfcn);
						
					} else if (id.equals("0x1002")) {
						CellInfoCollector.getInstance().setHexCode(id);
						String psc = protocol.get("PSC").getAsString();
						String rscp = protocol.get("RSCP").getAsString();
						String ec_io = protocol.get("Ec/Io").getAsString();
						String uarfcn = protocol.get("UARFCN").getAsString();
						
						CellInfoCollector.getInstance().setPsc(psc);
						CellInfoCollector.getInstance().setRscp(rscp);
						CellInfoCollector.getInstance().setEcio(ec_io);
						CellInfoCollector.getInstance().setUarfcn(uarfcn);
						
					} else if (id.equals("0x1003")) {
						// For this ID only the code itself is recorded.
						CellInfoCollector.getInstance().setHexCode(id);
					}else if (id.equals("0x1004")) {
						CellInfoCollector.getInstance().setHexCode(id);
						
						String bcchArfcn = protocol.get("BCCH_ARFCN").getAsString();
						String rxLev = protocol.get("Rxlev(sub/idle)").getAsString();
						String rxQUAL = protocol.get("RxQual_Full").getAsString();
						String cI_Worst = protocol.get("C/I_Worst").getAsString();
						
						CellInfoCollector.getInstance().setBcchArfcn(bcchArfcn);
						CellInfoCollector.getInstance().setRxlev(rxLev);
						CellInfoCollector.getInstance().setRxqual(rxQUAL);
						CellInfoCollector.getInstance().setCiWorst(cI_Worst);
					}

				} catch (Exception se) {
					se.printStackTrace();
				}
			}
			inputStream.close();
			if (output != null)
				output.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when opening the streams failed, so the socket is closed on every exit
			// path.
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

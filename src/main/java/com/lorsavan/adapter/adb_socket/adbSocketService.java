package com.lorsavan.adapter.adb_socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Opens the two server sockets that the PC probe tool reaches through an adb forward: the control
 * channel (ProbeSocketHandler) on CONTROL_PORT and the data channel (ModemSocketHandler) on the
 * port the 0x0001 reply advertises, 10087. Each accepted connection runs its handler on its own
 * thread. The probe tool starts this service; it is never bound.
 */
public class adbSocketService extends Service {
	public static final int CONTROL_PORT = 10086;
	public static final int DATA_PORT = 10087;

	/** Set by the handlers while a connection is served; a closed peer clears it. */
	public static volatile boolean running = false;

	private ServerSocket controlServer;
	private ServerSocket dataServer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			InetAddress loopback = InetAddress.getByName("127.0.0.1");
			controlServer = new ServerSocket(CONTROL_PORT, 5, loopback);
			dataServer = new ServerSocket(DATA_PORT, 5, loopback);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = controlServer.accept();
						new Thread(new ProbeSocketHandler(getApplicationContext(), socket)).start();
					}
				} catch (IOException e) {
					// server socket closed in onDestroy
				}
			}
		}, "adbSocket control").start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = dataServer.accept();
						new Thread(new ModemSocketHandler(socket)).start();
					}
				} catch (IOException e) {
					// server socket closed in onDestroy
				}
			}
		}, "adbSocket data").start();
	}

	@Override
	public void onDestroy() {
		running = false;
		try {
			if (controlServer != null)
				controlServer.close();
			if (dataServer != null)
				dataServer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}

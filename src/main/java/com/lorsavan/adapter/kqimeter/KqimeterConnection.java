package com.lorsavan.adapter.kqimeter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The bind back to KQIMeter made on the handshake: once connected, its binder becomes the
 * service's testerCallback and the held-back handshake response is sent.
 */
class KqimeterConnection implements ServiceConnection {
	final ServiceMessageHandler handler;

	KqimeterConnection(ServiceMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		handler.service.testerCallback = TesterMessageStub.asInterface(binder);
		try {
			handler.service.testerCallback.onResponse(handler.service.response);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}

package com.lorsavan.adapter.kqimeter;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface KQIMeter calls on this app (descriptor
 * com.lorsavan.adapter.kqimeter.SpeedVideoMessage): transaction 1 handleRequest, 2
 * handleTesterEntity. SpeedVideoMessageStub is its Binder side.
 */
public interface SpeedVideoMessage extends IInterface {
	void handleRequest(RequestEntity requestEntity) throws RemoteException;

	void handleTesterEntity(TesterEntity message) throws RemoteException;
}

package com.lorsavan.adapter.kqimeter;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of KQIMeter's own service (descriptor
 * com.lorsavan.adapter.kqimeter.TesterMessage) that this app replies through: transaction 1
 * onResponse, 2 onSpeedVideo, 3 onStatus.
 */
public interface TesterCallback extends IInterface {
	void onResponse(ResponseEntity response) throws RemoteException;

	void onSpeedVideo(SpeedVideoEntity speedVideo) throws RemoteException;

	void onStatus(StatusEntity status) throws RemoteException;
}

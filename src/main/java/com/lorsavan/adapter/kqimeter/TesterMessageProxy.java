package com.lorsavan.adapter.kqimeter;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Client side of TesterCallback over KQIMeter's binder: each call writes the descriptor, then 1 and
 * the parcelable (or 0 for null), and transacts with codes 1, 2 and 3 as TesterMessageStub reads.
 */
class TesterMessageProxy implements TesterCallback {
	private final IBinder remote;

	TesterMessageProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private void call(int code, Parcelable entity) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.lorsavan.adapter.kqimeter.TesterMessage");
			if (entity != null) {
				data.writeInt(1);
				entity.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onResponse(ResponseEntity response) throws RemoteException {
		call(1, response);
	}

	@Override
	public void onSpeedVideo(SpeedVideoEntity speedVideo) throws RemoteException {
		call(2, speedVideo);
	}

	@Override
	public void onStatus(StatusEntity status) throws RemoteException {
		call(3, status);
	}
}

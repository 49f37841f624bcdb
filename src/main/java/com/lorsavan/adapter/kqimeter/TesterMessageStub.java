/*
 * Binder stub for TesterCallback, the channel that carries results back to the tester. asInterface
 * wraps a received IBinder, and onTransact unpacks incoming calls to onResponse, onSpeedVideo and
 * onStatus.
 */
package com.lorsavan.adapter.kqimeter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TesterMessageStub extends Binder implements TesterCallback {
  /**
   * Cast an IBinder object into an
   * com.lorsavan.adapter.kqimeter.TesterCallback interface, generating a
   * proxy if needed.
   */
  public static TesterCallback asInterface(IBinder obj) {
    if ((obj == null)) {
      return null;
    }
    // A binder whose local interface is registered for this descriptor is used directly; otherwise
    // it is wrapped in a TesterMessageProxy.
    IInterface iin = obj.queryLocalInterface("com.lorsavan.adapter.kqimeter.TesterMessage");
    if (((iin != null) && (iin instanceof TesterCallback))) {
      return ((TesterCallback) iin);
    }
    return new TesterMessageProxy(obj);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Codes 1, 2 and 3 map to onResponse, onSpeedVideo and onStatus; each first reads an int flag,
    // where 0 means a null argument.
    switch (code) {
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.lorsavan.adapter.kqimeter.TesterMessage");
        return true;
      }
      case 2: {
        data.enforceInterface("com.lorsavan.adapter.kqimeter.TesterMessage");
        SpeedVideoEntity _arg0;
        if ((0 != data.readInt())) {
          _arg0 = SpeedVideoEntity.CREATOR.createFromParcel(data);
        } else {
          _arg0 = null;
        }
        this.onSpeedVideo(_arg0);
        reply.writeNoException();
        return true;
      }
      case 3: {
        data.enforceInterface("com.lorsavan.adapter.kqimeter.TesterMessage");
        StatusEntity _arg0;
        if ((0 != data.readInt())) {
          _arg0 = StatusEntity.CREATOR.createFromParcel(data);
        } else {
          _arg0 = null;
        }
        this.onStatus(_arg0);
        reply.writeNoException();
        return true;
      }
      case 1: {
        data.enforceInterface("com.lorsavan.adapter.kqimeter.TesterMessage");
        ResponseEntity _arg0;
        if ((0 != data.readInt())) {
          _arg0 = ResponseEntity.CREATOR.createFromParcel(data);
        } else {
          _arg0 = null;
        }
        this.onResponse(_arg0);
        reply.writeNoException();
        return true;
      }
    }
    // Any other code falls back to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}

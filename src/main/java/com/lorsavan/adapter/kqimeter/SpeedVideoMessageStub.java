/*
 * Server-side binder stub for SpeedVideoMessage: it unpacks incoming transactions and forwards
 * them to handleRequest and handleTesterEntity, which ServiceMessageHandler implements.
 */
package com.lorsavan.adapter.kqimeter;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SpeedVideoMessageStub extends Binder implements SpeedVideoMessage {

    public SpeedVideoMessageStub() {
        // Registering the descriptor lets queryLocalInterface hand this object directly to callers
        // in the same process.
        this.attachInterface(this, "com.lorsavan.adapter.kqimeter.SpeedVideoMessage");
    }
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.lorsavan.adapter.kqimeter.SpeedVideoMessage");
                return true;
            }
            case 2: {
                data.enforceInterface("com.lorsavan.adapter.kqimeter.SpeedVideoMessage");
                TesterEntity _arg0;
                // A leading int of 0 marks a null argument; otherwise the entity is read from the
                // rest of the parcel.
                if ((0 != data.readInt())) {
                    _arg0 = TesterEntity.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.handleTesterEntity(_arg0);
                // Writing no-exception into the reply lets the caller's reply parsing report
                // success.
                reply.writeNoException();
                return true;
            }
            case 1: {
                data.enforceInterface("com.lorsavan.adapter.kqimeter.SpeedVideoMessage");
                RequestEntity _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = RequestEntity.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.handleRequest(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Codes other than 1, 2 and the interface query fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}

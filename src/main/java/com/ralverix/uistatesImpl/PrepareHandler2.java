/*
 * Performs the dial updates of PrepareUiState2 on this handler's thread. Message 0 looks up the
 * dial and starts its preparation display with the prepare string. Message 1 stops that display.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.pro.R;

import view.DialView;

class PrepareHandler2  extends Handler {
    final PrepareUiState2 owner;

    PrepareHandler2(PrepareUiState2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            {
                // Sets owner.dialView, which case 1 uses; the owner sends 0 in its constructor,
                // ahead of any 1 from handleRequest.
                owner.dialView = (DialView) owner.layout.findViewById(R.id.dialView);
                owner.dialView.showPreparation(owner.context.getResources().getString(R.string.prepare));
                break;
            }
            case 1:
                owner.dialView.stopPreparation();
                break;
        }

        super.handleMessage(msg);
    }
}

/*
 * Runs a cell-name query for the current LBSInformation on its own thread. It hands the answer to
 * the owner's listener as pending data, which keeps the lookup off the caller's thread.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;

import com.ralverix.externInterfaces.network.CellNameQuery;
import com.norvedor.entity.LBSInformation;

class LbsFetchThread extends Thread {
    final SpeedTestStarter owner;
    final Context context;

    LbsFetchThread(SpeedTestStarter speedTestStarter, String name, Context context) {
        super(name);
        owner = speedTestStarter;
        this.context = context;
    }

    @Override
    public void run() {
        owner.listener.setPendingData(new CellNameQuery().queryCellName(context, LBSInformation.getInstance()));
    }
}

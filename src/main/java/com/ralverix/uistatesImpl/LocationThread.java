package com.ralverix.uistatesImpl;

import android.content.Context;

import com.ralverix.externInterfaces.network.CellNameQuery;
import com.norvedor.entity.LBSInformation;

/**
 * Queries the cell name from the current location info on its own thread. presenter.setResult is
 * called on this thread, not the UI thread.
 */
class LocationThread extends Thread {

    final VideoUrlLoader owner;
    final Context context;

    LocationThread(VideoUrlLoader loader,String description, Context context) {
        super(description);
        owner = loader;
        this.context = context;
    }

    @Override
    public void run() {
        owner.presenter.setResult(new CellNameQuery().queryCellName(context, LBSInformation.getInstance()));
    }
}

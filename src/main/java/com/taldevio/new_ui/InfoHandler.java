/*
 * Runs the info screen's work on the thread whose looper it was built with. Message 1 carries a
 * new cell snapshot, 2 carries a toast text, 4 starts Baidu location tracking for the fragment,
 * and 6 carries a city name. It caches the last snapshot and city, so each redraw uses both.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.LocationClient;
import com.lorsavan.location.model.CellSignalInfo;
import com.tools.location.address.tracking.LocationTracker;
import com.tools.ui.ToastHelper;

class InfoHandler extends Handler {
    final InfoFragment fragment;
    /**
     * Kept so that a city arriving later on message 6 can redraw with the latest cell data.
     */
    CellSignalInfo lastInfo = null;
    String lastCity = null;

    InfoHandler(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.lastInfo = (CellSignalInfo) message.obj;
                // Uses the cached city, which stays null until a message 6 is applied after some
                // snapshot.
                this.fragment.updateNetworkInfo((CellSignalInfo) message.obj, this.lastCity);
                return;
            case 2:
                ToastHelper.showToast(this.fragment.context, "current activity: " + message.obj);
                return;
            default:
                switch (message.what) {
                    case 4:
                        // The fragment joins LocationTracker's listeners before the client is
                        // built and started. The client reports to LocationTracker, not to the
                        // fragment, and is built on the application context.
                        LocationTracker.getInstance().addListener(this.fragment);
                        this.fragment.locationClient = new LocationClient(this.fragment.getActivity().getApplicationContext());
                        this.fragment.locationClient.registerLocationListener(LocationTracker.getInstance());
                        LocationTracker.getInstance().setClient(this.fragment.locationClient);
                        LocationTracker.getInstance().start();
                        return;
                    case 6:
                        // A city that arrives before any cell snapshot is dropped, not cached, so
                        // lastCity keeps its old value.
                        if (this.lastInfo != null) {
                            this.lastCity = message.obj.toString();
                            this.fragment.updateNetworkInfo(this.lastInfo, this.lastCity);
                            return;
                        }
                        return;
                    default:
                        return;
                }
        }
    }
}

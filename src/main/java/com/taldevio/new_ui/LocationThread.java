/*
 * Looks up the city for the fragment's last valid coordinates off the main thread. When the
 * reverse geocoder returns a city, it is posted to the fragment's handler as message 6.
 */
package com.taldevio.new_ui;

import android.os.Message;

import com.lorsavan.log.Logger;
import com.tools.location.address.AddressInfo;
import com.tools.location.address.ReverseGeocoder;

class LocationThread extends Thread {
    final InfoFragment fragment;

    LocationThread(InfoFragment infoFragment, String name) {
        super(name);
        this.fragment = infoFragment;
    }

    public void run() {
        // Arguments are latitude, longitude and then the upper-cased network country code; a null
        // result posts nothing.
        AddressInfo queryAddress = ReverseGeocoder.queryAddress(this.fragment.latitude, this.fragment.longitude, this.fragment.getUpperCaseCity());
        if (queryAddress != null) {
            Logger.getInstance().log(InfoFragment.TAG, "Baidu Location city updated: " + queryAddress.city);
            Message message = new Message();
            message.what = 6;
            message.obj = queryAddress.city;
            // A null city is not posted either, so the handler never gets an empty message 6 from
            // here.
            if (message.obj != null) {
                this.fragment.handler.sendMessage(message);
            }
        }
    }
}

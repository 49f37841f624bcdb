/*
 * Looks up the location of the device's external IP and copies province, country, city and street
 * into the given VideoInfo in place.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.IpLookup;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.VideoInfo;

class IpLocationRunnable implements Runnable {

    final VideoInfo info;
    final VideoTestPresenter presenter;

    IpLocationRunnable(VideoTestPresenter p, VideoInfo videoInfo) {
        presenter = p;
        info = videoInfo;
    }

    @Override
    public void run() {
        // An IP that is null, empty or the literal "null" skips the lookup. A null lookup result
        // also leaves the location fields unchanged.
        if ((info.getUEExternalIP() == null) || info.getUEExternalIP().equals("null") || info.getUEExternalIP().equals(""))
            return;
        IPInfo ipino = new IpLookup().lookupIpipLocation(info.getUEExternalIP());
        if (ipino != null) {
            info.setProvince(ipino.getProvince());
            info.setCountry(ipino.getCountry());
            info.setCity(ipino.getCity());
            info.setStreet(ipino.getStreet());
        }
    }
}

/*
 * Looks up the location of the owner's external IP and copies province, country and city into the
 * owner's VideoInfo.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.IpLookup;
import com.norvedor.entity.IPInfo;

class IpInfoLoader implements Runnable {
    final VideoSpeedRecorder owner;

    IpInfoLoader(VideoSpeedRecorder owner) {
        this.owner = owner;
    }

    public void run() {
        // Skips a null address, the literal text "null" and the empty string, leaving the location
        // fields unchanged.
        if (!(this.owner.videoInfo.getUEExternalIP() == null || this.owner.videoInfo.getUEExternalIP().equals("null") || this.owner.videoInfo.getUEExternalIP().equals(""))) {
            IPInfo info = new IpLookup().lookupIpipLocation(this.owner.videoInfo.getUEExternalIP());
            // A null lookup result also leaves the fields untouched.
            if (info != null) {
                this.owner.videoInfo.setProvince(info.getProvince());
                this.owner.videoInfo.setCountry(info.getCountry());
                this.owner.videoInfo.setCity(info.getCity());
            }
        }
    }
}

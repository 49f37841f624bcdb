package com.ralverix.externInterfaces.network;

import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.callback.OnResultListener;

/**
 * Stores the secondary result exactly as delivered. code is not checked, so a null result replaces
 * the placeholder.
 */
class SecondPingListener implements OnResultListener {
    final PingCollector owner;

    SecondPingListener(PingCollector owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, DnsPingInfo dnsPingInfo) {
        owner.secondaryResult = dnsPingInfo;
    }

}

package com.ralverix.externInterfaces.network;

import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.callback.OnResultListener;

/**
 * Stores the primary result exactly as delivered. code is not checked, so a null result replaces
 * the placeholder.
 */
class FirstPingListener implements OnResultListener {
    final PingCollector owner;

    FirstPingListener(PingCollector owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, DnsPingInfo dnsPingInfo) {
        owner.primaryResult = dnsPingInfo;
    }

}

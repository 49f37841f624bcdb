/*
 * Contract by which a ping state receives a result listener, a finished DNS and ping result, and a
 * request to restart the ping.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.bitrate.DnsPingInfo;

import app.traceroute.PingResultListener;

public abstract interface PingStateCallback {
    public abstract void setCallback(PingResultListener callback);

    public abstract void onPingSuccess(DnsPingInfo dnsAndPingInfo);

    public abstract void restartPing();
}

package com.ralverix.externInterfaces;

import com.norvedor.callback.OnResultListener;

/**
 * Starts a ping of a host (URL or IP) with packets of the given size; the result arrives through
 * the listener.
 */
public interface PingService {
    void startPing(OnResultListener callback, String targetHost, int packetSize);
}

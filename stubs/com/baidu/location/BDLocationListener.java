/*
 * Stand-in for the Baidu location SDK's listener interface (com.baidu.location, closed, not
 * served). See LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

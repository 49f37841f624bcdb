/*
 * Background worker that queries IpLookup in mode 1 for the provider of one server IP. It stores
 * the answer in the owning resolver's serverAddress only if that field is still null or empty.
 */
package com.ralverix.uistatesImpl.network;

import com.ralverix.externInterfaces.network.IpLookup;
import com.lorsavan.log.Logger;

class IpApiThread extends Thread {
    final VideoServerResolver owner;
    final String serverIp;

    IpApiThread(VideoServerResolver paramg, String paramString) {
        owner = paramg;
        serverIp = paramString;
    }

    @Override
    public void run() {
        String provider = new IpLookup().queryProvider(this.serverIp, 1);
        // The check and write happen after the lookup returns, so a result that another thread
        // already stored is kept.
        if (owner.serverAddress == null || owner.serverAddress.isEmpty()) {
            owner.serverAddress = provider;
            Logger.getInstance().log(VideoServerResolver.TAG, "IPAPI:" + provider);
        }
    }
}

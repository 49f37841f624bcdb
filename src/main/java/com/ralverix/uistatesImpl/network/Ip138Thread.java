/*
 * Background worker that asks IpLookup, in lookup mode 4, for the provider of one server IP. It
 * writes the answer into the owning VideoServerResolver's serverAddress, but only if that field is
 * still null or empty when the lookup returns.
 */
package com.ralverix.uistatesImpl.network;

import android.util.Log;

import com.ralverix.externInterfaces.network.IpLookup;
import com.lorsavan.log.Logger;

class Ip138Thread extends Thread {
    final VideoServerResolver owner;
    final String serverIp;

    Ip138Thread(VideoServerResolver paramg, String paramString) {
        owner = paramg;
        serverIp = paramString;
    }

    @Override
    public void run() {
        Log.i(VideoServerResolver.TAG, "webServerIP" + serverIp);

        String provider = new IpLookup().queryProvider(this.serverIp, 4);
        // A non-empty address set earlier is never replaced here, while a null or empty provider
        // written here leaves the slot open for the next writer.
        if (owner.serverAddress == null || owner.serverAddress.isEmpty()) {
            owner.serverAddress = provider;
            Logger.getInstance().log(VideoServerResolver.TAG, "IP138:" + provider);
        }
    }
}

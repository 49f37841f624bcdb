/*
 * Runs one ping off the caller's thread: a target that is not an IP address is parsed as a URL and
 * its host resolved to an address, then PingRunner pings it and reports through the listener. Any
 * failure in parsing, lookup or ping is reported as onResult(1, null).
 */
package com.ralverix.externInterfaces.network;

import android.util.Log;

import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.callback.OnResultListener;

import java.net.URL;

class PingThread extends Thread {
   OnResultListener callback;
   String url;
   int pingBytes;
   PingLauncher parent;
   
   PingThread(PingLauncher parent, String url, OnResultListener callback, int pingBytes) {
      super();
      this.parent = parent;
      this.url = url;
      this.callback = callback;
      this.pingBytes = pingBytes;
   }

   @Override
   public void run() {
      String targetIp;
      // An IP-address target is pinged as given; anything else must parse as a URL so its host can
      // be looked up.
      if (!PingRunner.isIpAddress(url)) {
         try {

            URL url = new URL(this.url);
            String hostName = url.getHost();
            if (hostName == null) {
               callback.onResult(1, null);
               return;
            }
            hostName = hostName.trim();

            IpLookup lookup = new IpLookup();
            DnsPingInfo resolvedHost = lookup.resolveHost(hostName);

            // Only the first resolved address is pinged.
            targetIp = parent.firstField(resolvedHost.webServerIps);
         } catch (Exception exception) {
            Log.i(PingLauncher.logTag, "PingRunner - runDnsAndPing IOException", exception);

            callback.onResult(1, null);
            
            return;
         }
      } else {
         targetIp = url;
      }
      
      try {
         PingRunner pingRunner = new PingRunner();
         
         // Checks the original target string, so only an https URL switches the ping to port 443;
         // other targets keep PingRunner's own port.
         if (url.toLowerCase().startsWith("https://")) {
            pingRunner.setPort(443);
         }
         
         pingRunner.ping(callback, targetIp, pingBytes);

         return;
      }
      catch (Exception exception) {
         Log.i(PingLauncher.logTag, "PingRunner - runDnsAndPing IOException", exception);

         callback.onResult(1, null);
         
         return;
      }
         
   }
}

/*
 * Pings a host or IP address and hands the outcome straight back to the caller. runPing resolves a
 * URL to its first address, runs PingRunner with a PingResultCallback that writes into the result
 * field, and returns whatever that field holds once ping returns; null comes back when anything
 * fails or no result was stored.
 */
package com.ralverix.externInterfaces.network;

import android.util.Log;

import com.norvedor.bitrate.DnsPingInfo;

import java.net.URL;

public class SyncPingRunner {
   DnsPingInfo result;
   private static final String logTag = "com.ralverix.externInterfaces.a.g";
   
   private static String firstField(String joinedFields) {
      if (joinedFields == null) {
         return null;
      }
      String[] parts = joinedFields.split(",");
      if (parts.length > 0) {
         return parts[0];
      } else {
         return null;
      }
   }
   
   public DnsPingInfo runPing(String url, int pingBytes) {
      Log.i(logTag, "ISyncPingRunnerImpl start ping: " + url + ", pingBytes " + pingBytes);
      // Cleared first so a result left from an earlier call is never returned for this one.
      result = null;
      
      boolean ipTarget = false;
      
      if (PingRunner.isIpAddress(url)) {
         ipTarget = true;
      }
      else {
         ipTarget = false;
      }
      
      try {
         
         URL url2 = null;
         String targetIp;
         if (!ipTarget) {
            url2 = new URL(url);
            String hostName = url2.getHost();
            if (hostName == null) {
               return null;
            }
            hostName = hostName.trim();

            IpLookup lookup = new IpLookup();
            DnsPingInfo resolvedHost = lookup.resolveHost(hostName);

            targetIp = firstField(resolvedHost.webServerIps);
         } else {
            targetIp = url;
         }
         
         PingRunner pingRunner = new PingRunner();
         
         // Only an https URL sets port 443; a bare IP target never matches and keeps PingRunner's
         // own port.
         if (url.toLowerCase().startsWith("https://")) {
            pingRunner.setPort(443);
         }

         
         pingRunner.ping(new PingResultCallback(this), targetIp, pingBytes);
         
         return result;
      }
      catch (Exception exception) {
         Log.i(logTag, "PingRunner - runDnsAndPing IOException", exception);
      }
      
      return null;
   }
}

/*
 * Starts an asynchronous ping: each startPing call spawns a new PingThread and returns at once,
 * and the result reaches the caller through the listener on that thread.
 */
package com.ralverix.externInterfaces.network;

import com.ralverix.externInterfaces.PingService;
import com.norvedor.callback.OnResultListener;

public class PingLauncher implements PingService {
   static final String logTag = "com.ralverix.uistatesImpl.PingPresenter";
   

   
   final String firstField(String joinedFields) {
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
   
   @Override
   public void startPing(OnResultListener callback, String targetHost, int packetSize) {
      PingThread thread = new PingThread(this, targetHost, callback, packetSize);

      thread.start();
   }
}

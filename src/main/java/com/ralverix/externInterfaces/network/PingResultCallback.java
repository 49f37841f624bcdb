/*
 * Stores the ping result in the SyncPingRunner that created it, ignoring the result code, so
 * runPing can return it.
 */
package com.ralverix.externInterfaces.network;

import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.callback.OnResultListener;

class PingResultCallback implements OnResultListener {

   final SyncPingRunner runner;
   PingResultCallback(SyncPingRunner runner) {
      this.runner = runner;
   }
   @Override
   public void onResult(int code, DnsPingInfo result) {
      runner.result = result;
   }
   
}

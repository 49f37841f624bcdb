/*
 * Records the web server's DNS and ping figures into the VideoInfo. It then blocks until the hop
 * and server pings report done, and posts the VideoInfo to the presenter's handler as message 1.
 * Outside ping-after-video mode, or without a secondary URL, it raises both flags itself so the
 * wait ends at once.
 */
package com.ralverix.uistatesImpl;

import android.os.Message;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.callback.OnResultListener;
import com.norvedor.entity.VideoInfo;

class WebServerPingCallback implements OnResultListener {

    final VideoInfo info;
    final VideoTestPresenter presenter;

    WebServerPingCallback(VideoTestPresenter p, VideoInfo vi) {
        presenter = p;
        info = vi;
    }

    @Override
    public void onResult(int errorCode, DnsPingInfo dpi) {
        if (dpi != null) {
            try {
                // An average RTT that cannot be parsed is stored as -1.
                info.setPingNumBytesWebServerAvgRTT(Integer.parseInt(dpi.pingAvgRtt));
            } catch (Exception e) {
                info.setPingNumBytesWebServerAvgRTT(-1);
            }
            info.setNumBytesWebServerDNSLatency((int) dpi.dnsLatency);
            info.setNumBytesWebServerHostIPNum(dpi.serverIpCount);
            info.setNumBytesWebServerIPs(dpi.webServerIps);
        }
        if (!TestSettingPrefsActivity.isPingAfterVideoMode() || presenter.secondaryUrl == null || presenter.secondaryUrl.equals("")) {
            presenter.hopDone = true;
            presenter.pingDone = true;
        }

        // Polls every 200 ms on the callback's thread. An interruption is only printed, and the
        // loop keeps waiting.
        while (!presenter.hopDone || !presenter.pingDone) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Message msg = new Message();
        msg.what = 1;
        msg.obj = info;
        presenter.handler.sendMessage(msg);
    }
}

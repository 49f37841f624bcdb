/*
 * Once a DNS ping result arrives, runs a traceroute to the web server addresses, then a ping to
 * the host the traceroute reports. Both results are stored in the presenter. The same result
 * object is assigned to two presenter fields, and RTT figures from the ping and from the DNS step
 * are parsed into it.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.network.SyncPingRunner;
import com.taldevio.AppConfig;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.callback.OnResultListener;
import app.traceroute.TracerouteRunner;

    class TraceRoutePingCallback
            implements OnResultListener
    {
        final VideoTestPresenter presenter;

        TraceRoutePingCallback(final VideoTestPresenter videoTestPresenter) {
            this.presenter = videoTestPresenter;
        }

        @Override
        public void onResult(final int n, final DnsPingInfo dnsPingInfo) {
            final String webServerIps = dnsPingInfo.webServerIps;
            Log.i(VideoTestPresenter.TAG, "串行启动Ping");
            Log.i(VideoTestPresenter.TAG, "启动TraceRoute");
            // These are static AppConfig values and are not restored afterwards, so any later
            // traceroute or ping in the process sees them.
            AppConfig.packetLength = 64;

            AppConfig.icmpOnly = true;
            AppConfig.readTimeoutMs = 200;
            AppConfig.debugMode = false;
            AppConfig.autoStart = true;
            AppConfig.retryCount = 3;

            final TracerouteRunner tracerouteRunner = new TracerouteRunner();

            try {
                this.presenter.tracerouteResult = tracerouteRunner.traceroute(webServerIps);
                this.presenter.pingResultListener = this.presenter.tracerouteResult; // what VideoPlayResultHandler reads with Ping after video
                // Raised only after the traceroute, so the traceroute ran with the 200 ms read
                // timeout and the following ping gets 1000 ms.
                AppConfig.readTimeoutMs = 1000;

                final DnsPingInfo runPing = new SyncPingRunner().runPing(this.presenter.tracerouteResult.host, 512);

                // Each RTT string must be a plain integer. A decimal or empty value makes
                // parseLong throw, and the catch then logs it. The remaining setters are skipped,
                // while the ones already called keep their values.
                this.presenter.tracerouteResult.setAvgRtt(Long.parseLong(runPing.pingAvgRtt));
                this.presenter.tracerouteResult.setMaxRtt(Long.parseLong(runPing.pingMaxRtt));
                this.presenter.tracerouteResult.setMinRtt(Long.parseLong(runPing.pingMinRtt));
                this.presenter.tracerouteResult.setDnsAvgRtt(Long.parseLong(dnsPingInfo.getPingAvgRtt()));

            } catch (Exception ex) {
                Log.i(VideoTestPresenter.TAG, "VideoPlay Presenter error:", ex);
            }
            Log.i(VideoTestPresenter.TAG, "VideoPlay Presenter traceroot result :" + this.presenter.tracerouteResult.toString());
            Log.i(VideoTestPresenter.TAG, "InnerOnPingResultWithValueExt Ping m3u8||mpd 结束");


        }
    }

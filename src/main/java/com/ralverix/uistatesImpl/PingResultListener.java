/*
 * Handles the result of the first ping. It stores the result on the presenter and, in
 * first-reachable-hop mode, runs a traceroute and pings the hop it finds to fill in the round-trip
 * times. It then reports to the presenter's callback unless the timeout has already reported.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.ralverix.externInterfaces.network.SyncPingRunner;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.callback.OnResultListener;

import app.traceroute.TracerouteRunner;

class PingResultListener implements OnResultListener {

    PingResultListener(PingPresenter presenter) {
        this.presenter = presenter;
    }

    final PingPresenter presenter;
 
    @Override
    public void onResult(int code, DnsPingInfo pingInfo) {
        // If the timeout already reported, the result is dropped without touching the presenter.
        if (presenter.finished) {
            return;
        }
        //回调
        presenter.host = pingInfo.webServerIps;
        Log.i(PingPresenter.TAG, "串行启动Ping");
        presenter.pingResult = pingInfo;
        // 启动TraceRoute
        if (TestSettingPrefsActivity.isFirstReachableHopMode()) {
            Log.i(PingPresenter.TAG, "启动TraceRoute");
            // These global AppConfig values stay changed after this method returns; readTimeoutMs
            // is raised to 1000 before the follow-up ping.
            AppConfig.packetLength = 32;
            AppConfig.icmpOnly = true;
            AppConfig.readTimeoutMs = 200;
            AppConfig.debugMode = false;
            AppConfig.autoStart = true;
            AppConfig.retryCount = 3;
            TracerouteRunner traceRouteR = new TracerouteRunner();
            try {
                presenter.traceRoute = traceRouteR.traceroute(presenter.host);
                AppConfig.readTimeoutMs = 1000;
                SyncPingRunner syncPingRunner = new SyncPingRunner();
                DnsPingInfo ipResult = syncPingRunner.runPing(presenter.traceRoute.hopAddress, 512);
                // The round-trip strings are parsed with Long.parseLong. A non-numeric value
                // throws into the catch, which skips setCallback, but the report below still runs.
                presenter.traceRoute.setHopAvgRtt(Long.parseLong(ipResult.pingAvgRtt));
                presenter.traceRoute.setAvgRtt(Long.parseLong(ipResult.pingAvgRtt));
                presenter.traceRoute.setMaxRtt(Long.parseLong(ipResult.pingMaxRtt));
                presenter.traceRoute.setMinRtt(Long.parseLong(ipResult.pingMinRtt));
                presenter.callback.setCallback(presenter.traceRoute);
            } catch (Exception e) {
                Log.i(PingPresenter.TAG, "Ping Presenter error:", e);
            }
            Log.i(PingPresenter.TAG, "Ping Presenter traceroot result :" + presenter.traceRoute);
        }

        // Checked again because the timeout task may have set finished while the traceroute ran.
        if (!presenter.finished) {
            presenter.finished = true;
            // When online the ping info goes to onPingSuccess; when offline the callback is asked
            // to restart the ping.
            if (NetworkUtil.isNetworkConnected(presenter.context)) {
                presenter.callback.onPingSuccess(pingInfo);
            } else {
                presenter.callback.restartPing();
            }
        }
        Log.i(PingPresenter.TAG, "InnerOnPingResultWithValueExt Ping m3u8||mpd 结束");
    }
}

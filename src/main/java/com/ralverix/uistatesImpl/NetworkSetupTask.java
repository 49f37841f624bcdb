/*
 * Starts the network measurements that run beside video playback, on its own thread. Outside
 * first-reachable-hop mode, it builds a PingCollector over the web server IPs from the ping
 * state's DNS result and keeps it on the presenter. In that mode it instead stores the profile's
 * backup ISP address on the presenter and pings it with TraceRoutePingCallback reporting. That
 * ping is skipped when the address is null or empty.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.PingCollector;
import com.ralverix.externInterfaces.network.PingLauncher;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.ui.profile.ProfileVideoInfo;

class NetworkSetupTask implements Runnable {
	final VideoTestPresenter presenter;
	final ProfileVideoInfo profile;
	NetworkSetupTask(VideoTestPresenter presenter, ProfileVideoInfo profile) {
		this.presenter = presenter;
		this.profile = profile;
	}
	@Override
	public void run() {
		if (!TestSettingPrefsActivity.isFirstReachableHopMode()) {
			presenter.pingCollector = new PingCollector(
		            presenter.getWebServerIps());
			// The ping state's traceroute result goes to the presenter, where the result handler reads it.
			presenter.pingResultListener = presenter.getPingListener();
			presenter.pingCollector.startPings();
        }else {
        	
        	presenter.serverAddress = profile.getIspNameBackup();
            if (presenter.serverAddress != null
                && !presenter.serverAddress.equals("")) {
                PingLauncher ping = new PingLauncher();
                ping.startPing(new TraceRoutePingCallback(presenter),
                		presenter.serverAddress,
                    512);
            }
        }
	}
}

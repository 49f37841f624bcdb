/*
 * Runs ResultScreen's message codes on the handler's thread, reading and writing the screen's
 * fields directly. Codes 1, 2, 3 and 8 redraw the dial with the latest vMOS. Code 5 feeds download
 * data to the panel and to the chart or event list, and code 7 redraws the vMOS bars. Codes 4 and
 * 9 ask the engine for a new state with UiEvent 2 or 3.
 */
package com.ralverix.uistatesImpl;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.video.url.UrlListParser;

import java.text.DecimalFormat;
import java.util.ArrayList;

import mlab.android.speedvideo.pro.R;

class UiHandler extends Handler {
	final ResultScreen owner;
	DecimalFormat decimalFormat = new DecimalFormat(".00");

	UiHandler(ResultScreen resultScreen) {
		owner = resultScreen;
	}

	/**
	 * Rounds to two decimals through a text round trip, swapping a comma separator for a dot so
	 * parseFloat accepts it. For example, 3.456 gives 3.46. Any exception leaves the result at -1.
	 */
	private float parseFormatted(Double val) {
		float vmos = (float) -1;
		try {
			vmos = Float.parseFloat(String.valueOf(decimalFormat.format(val)).replace(',', '.'));
		} catch (Exception e) {

		}
		return vmos;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			// Queued by the constructor only for the classic layout. It starts the vMOS and
			// download readouts and copies the operator name into videoInfo and the ISP label.
			case 0://Init self's data

				owner.statusDisplay.sendVmosStart();
				owner.statusDisplay.sendDownloadStart();
				owner.videoInfo.setNetworkOperatorName(owner.testController.getOperatorName());
				owner.ispText.setText(owner.testController.getOperatorName());
				break;

			case 1://Report VMOS
				// Each time the status is the buffer text, a 30 s BufferTimer starts with a 600 ms
				// tick, adding fallback samples while playing holds.
				if (owner.statusText.equals(owner.stateHost.getFragment().getActivity().getResources().getString(R.string.buffer)))
					new BufferTimer(this, 30000L, 600L).start();

				DecimalFormat decimalFormat = new DecimalFormat(".00");

				// The dial updates only when the two-decimal text passes UrlListParser.isNumber,
				// and only if speedDial was found in the layout.
				if (owner.speedDial != null && UrlListParser.isNumber(String.valueOf(decimalFormat.format(owner.lastVmos)).replace(',', '.')))
					owner.speedDial.showVmos(owner.statusText, parseFormatted(owner.lastVmos));
				break;
			case 2://Report VMOS
				if (!owner.bufferingStarted) {
					owner.bufferingStarted = true;
				}

				DecimalFormat decimalFormat2 = new DecimalFormat(".00");

				if (owner.speedDial != null && UrlListParser.isNumber(String.valueOf(decimalFormat2.format(owner.lastVmos)).replace(',', '.')))
					owner.speedDial.showVmos(owner.statusText, parseFormatted(owner.lastVmos));
				break;
			case 3://Report VMOS
				DecimalFormat decimalFormat3 = new DecimalFormat(".00");

				if (owner.speedDial != null && UrlListParser.isNumber(String.valueOf(decimalFormat3.format(owner.lastVmos)).replace(',', '.')))
					owner.speedDial.showVmos(owner.statusText, parseFormatted(owner.lastVmos));

				// Final report. Clearing reportingActive stops later message 5 calls from updating
				// the panel or chart, and the classic layout draws the completed bar history.
				if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())
					owner.statusDisplay.sendDownloadMax(owner.uploadMbps);
				owner.bufferingStarted = false;
				owner.reportingActive = false;
				if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())
					owner.vmosBarChart.drawChart(owner.vmosHistory);
				break;
		// Queued 500 ms after message 3 by onFinished. UiEvent 2 leads handleRequest into its
		// counter-based branch.
		case 4:
			UiEvent un = new UiEvent(2);
			owner.stateHost.requestStateChange(un, owner);
			break;

			case 5:
				if (owner.reportingActive) {
					owner.statusDisplay.sendDownloadValue(owner.downloadMbps);
					if (owner.trafficMode != 2) {
						// Points are added only on samples 0, 10, 20 and so on. Mode 1 adds
						// megabytes received by this uid since the test started; other modes add
						// downloadMbps.
						if (owner.trafficSampleCount % 10 == 0 && owner.lineChart != null) { // only every 10th data point is drawn
							owner.chartFactory.addEntry(owner.trafficMode == 1 ? (TrafficStats.getUidRxBytes(owner.myUid()) - VideoTestManager.getInstance().getStartRxBytes()) / (1024 * 1024) : owner.downloadMbps);
							owner.lineChart.invalidate();
						}
						owner.trafficSampleCount++;
					} else {
						ArrayList<String> events = owner.testController.getResultList();
						// The adapter is rebuilt only when the result list has grown beyond
						// eventCount, the size last shown.
						if (events.size() > 0 && events.size() > owner.eventCount) {
							owner.eventCount = events.size();
							owner.eventAdapter.clear();
							for (int i = 0; i < events.size(); i++) {
								owner.eventAdapter.add(events.get(i));
							}
						}
					}
				}
				break;

		case 7://Report vmos barchart
			// Under IBS or PROBE control, every second bar redraw sends videoInfo with the peak
			// download since the last report, then resets that peak.
			if ((AppConfig.kqiMeterEdition || AppConfig.probeEdition) && (VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
				owner.ibsCycleCount++;
				if (owner.ibsCycleCount == 2) {
					owner.ibsCycleCount = 0;
					owner.videoInfo.setPeekDlSpeed(owner.peakDownload);
					owner.peakDownload = 0.0;
					VideoTestManager.getInstance().setVideoInfo(owner.videoInfo);
					VideoTestManager.getInstance().performAction(0);
				}
			}
			if(TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())
				owner.vmosBarChart.drawChart(owner.vmosHistory);
			break;

			// Shows the two-second label once; message 1, queued 200 ms later, restores the normal
			// status text on the dial.
			case 8://测试播放时长达到2秒
				DecimalFormat formatEx = new DecimalFormat(".00");
				if (owner.speedDial != null && UrlListParser.isNumber(String.valueOf(formatEx.format(owner.lastVmos)).replace(',', '.')))
					owner.speedDial.showVmos(owner.stateHost.getFragment().getString(R.string.videostate_reach_2_second), parseFormatted(owner.lastVmos));
				owner.handler.sendEmptyMessageDelayed(1, 200);
				break;

			// UiEvent 3 is mapped by handleRequest to StartUiState.
			case 9:
				UiEvent u = new UiEvent(3);
				owner.stateHost.requestStateChange(u, owner);
				break;

			default:
				break;
		}
		super.handleMessage(msg);
	}
}

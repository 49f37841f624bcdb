package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.network.PingCollector;
import com.ralverix.externInterfaces.network.PingLauncher;
import com.ralverix.externInterfaces.network.PlaybackSimulator;
import com.ralverix.externInterfaces.network.SpeedCalculator;
import com.ralverix.externInterfaces.network.TelephonyInfoTracker;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.PhoneNumberRegisterActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.videoplayers.bufferindex.IndexRecalculator;
import app.traceroute.PingResultListener;

/**
 * Turns the finished play result into the stored report, once per handler. It enriches the result
 * with ping, speed, ISP, tag and traceroute data, then derives buffer indexes, peek speeds and the
 * play speed, saves VMOS info, and starts a ReportThread on the prepared object. In
 * ping-after-video mode it launches two pings whose callbacks fill that object and raise the
 * presenter's hopDone and pingDone flags. Otherwise it copies the traceroute result the presenter
 * already holds.
 */
class VideoPlayResultHandler implements VideoInfoCallback {

    final TelephonyInfoTracker telephonyTracker;
    final ProfileVideoInfo profileVideoInfo;
    final SpeedCalculator speedCalculator;
    final VideoTestPresenter presenter;

    /**
     * Makes onVideoInfo take effect once. Later calls only log and return.
     */
    private boolean resultDelivered;

    VideoPlayResultHandler(VideoTestPresenter p, SpeedCalculator spc, ProfileVideoInfo pvi, TelephonyInfoTracker tsi) {
        presenter = p;
        speedCalculator = spc;
        profileVideoInfo = pvi;
        telephonyTracker = tsi;
        resultDelivered = false;
    }

    @Override
    public void onResult(int errorCode ) {
        // The player's one-based play number goes to the playback screen's play-count label,
        // only in Douyin website 4 without a video server. The volume restore uses the same test.
        if ((TestSettingPrefsActivity.getDouYinWebsite()==4&&!TestSettingPrefsActivity.isOpenVideoServerEnabled())&&!TestSettingPrefsActivity.isLocalVideoServer()) {
            presenter.listener.onStatusChanged(errorCode);
        }
    }

    @Override
    public void onVideoInfo(VideoInfo info) {
        if (resultDelivered) {
            Log.i(VideoTestPresenter.TAG, "IVideoPlayer - OnVideoPlayResult is already called, don't call it twice");
            return;
        }
        resultDelivered = true;
        Log.i(VideoTestPresenter.TAG, "Video Test Result: " + info);

        // Every later step works on the object addPingInfo returned, not on the argument.
        VideoInfo vi = presenter.addPingInfo(info);
        vi.setPeekDlSpeed(speedCalculator.getCurrentSpeed());
        vi.setHDVerifyDebugInfo(speedCalculator.getSampleLog());
        vi.setNetworkCapibilityBandwidth(speedCalculator.getBandwidth());
        // For Douyin (matched case-insensitively), the profile's server ISP is kept only when
        // present, and the format is fixed to mp4. Other sites take the ISP name from the
        // presenter.
        if (profileVideoInfo != null && profileVideoInfo.getWebsiteName() != null && profileVideoInfo.getWebsiteName().toLowerCase().equals("douyin")) {
            if (profileVideoInfo.getServerISPName() != null) {
                vi.setVideoServerISPName(profileVideoInfo.getServerISPName());
            }
            vi.setVideoFormat("mp4");

        } else {
            vi.setVideoServerISPName(presenter.getVideoServerISPName());
        }
        vi.setYoukuM3U8Content(presenter.getYoukuM3U8Content());
        vi.setUEExternalIP(presenter.getSelectedIpInfo().getUEExternalIP());
        vi.setIndoorScenarioInfo(presenter.getIndoorScenarioInfo());
        vi.setNetworkISPName(presenter.getSelectedIpInfo().getNetworkISPName());

        vi.setCTag(PhoneNumberRegisterActivity.getEncodedCountryCode(presenter.context));
        vi.setPTag(PhoneNumberRegisterActivity.getEncodedPhoneNumber(presenter.context));


        if ((vi.getWebsiteName() != null) && (vi.getWebsiteName().equals("youku") || vi.getWebsiteName().equals("migu"))) {
            vi.setMPDDownloadLatency(presenter.getMpdLatency());
        }

        // The ping callbacks and the report thread work on this prepared instance
        final VideoInfo preparedInfo = vi;

        // The profile's backup ISP name is the target of the after-video server ping. Without it,
        // no traceroute data or pings are added.
        if (profileVideoInfo.getIspNameBackup() != null) {
            if (TestSettingPrefsActivity.isPingAfterVideoMode()) {
                // The object with traceroute info replaces vi only after both pings were started
                // on preparedInfo.
                VideoInfo videoInfo = PingCollector.applyTracerouteInfo(vi, presenter.pingResultListener);
                PingLauncher pingLaunch = new PingLauncher();
                // The hop ping needs a listener with a non-empty first hop IP. Otherwise hopDone
                // is raised here, so the wait in WebServerPingCallback does not hang.
                if ((presenter.pingResultListener != null) && (!presenter.pingResultListener.getFirstHopIp().equals(""))) {
                    pingLaunch.startPing(new HopRttAfterVideoCallback(this,preparedInfo), presenter.pingResultListener.getFirstHopIp(), 512);
                } else {
                    presenter.hopDone = true;
                }
                pingLaunch = new PingLauncher();
                pingLaunch.startPing(new PingResultCallback(this,preparedInfo), profileVideoInfo.getIspNameBackup(), 512);
                vi = videoInfo;
            } else {
                // The first reachable hop IP from the stored traceroute is copied into the
                // listener before its info is applied.
                PingResultListener prl = presenter.getPingListener();
                prl.setFirstHopIp(presenter.tracerouteResult.getFirstReachableHopIp());
                vi = PingCollector.applyTracerouteInfo(vi, prl);
                // The first reachable hop's figures from the traceroute and its follow-up ping.
                vi.setFirstReachableHopAvgRtt(presenter.tracerouteResult.getFirstReachableHopAvgRtt());
                vi.setFirstReachableHopMaxRtt(presenter.tracerouteResult.getFirstReachableHopMaxRtt());
                vi.setFirstReachableHopMinRtt(presenter.tracerouteResult.getFirstReachableHopMinRtt());
            }
        }

        vi.setScenario(VideoTestManager.getInstance().getVideoName());

        // Variant site names fold into their base names (exact, case-sensitive match), so the
        // later checks and the report see "youku", "migu" or "iqiyi".
        if (vi.getWebsiteName() != null && vi.getWebsiteName().equals("youku_hpd")) vi.setWebsiteName("youku");
        else if ((vi.getWebsiteName() != null && vi.getWebsiteName().equals("migu_hpd"))) vi.setWebsiteName("migu");
        else if ((vi.getWebsiteName() != null && vi.getWebsiteName().equals("iqiyi_hls"))) vi.setWebsiteName("iqiyi");

        // Index recalculation applies to 6rooms, and to YouTube only when the 8-RTT mode setting
        // is 1. That YouTube case also clears the video URLs below.
        if (((vi.getWebsiteName() != null && vi.getWebsiteName().toLowerCase().equals("6rooms"))) || ((vi.getWebsiteName() != null && vi.getWebsiteName().toLowerCase().equals("youtube")&&(TestSettingPrefsActivity.getYtUse8rttMode() == 1)))) {
            vi = IndexRecalculator.recalcInitialBufferIndexes(vi);
        }
        // Formatting runs for every site, after any recalculation.
        vi=vi._formatInitBufferIndexes();
        if ((vi.getWebsiteName() != null && vi.getWebsiteName().toLowerCase().equals("youtube")&&(TestSettingPrefsActivity.getYtUse8rttMode() == 1))) vi.setVideoUrls(null);

        // The peek speeds use the recalculated indexes. They are then sorted, and
        // compareAndResortPeekSpeed's result replaces vi.
        vi.setInitPeekDLSpeed(speedCalculator.getInitEndSpeed(vi));
        vi.setInitPeekDLSpeedUserDefined((int) speedCalculator.getInitPeekSpeedUserDefined(vi));
        vi.setInitPeekDLSpeed2Seconds(speedCalculator.getInitEndSpeed2Seconds(vi));
        vi.setInitPeekDLSpeedOTT(speedCalculator.getInitEndSpeedOtt(vi));
        speedCalculator.sortInitPeeks(vi);
        vi = vi.compareAndResortPeekSpeed();

        if (profileVideoInfo != null && profileVideoInfo.getNote() != null) vi.setOpenServerStatus(profileVideoInfo.getNote());

        vi.setNetworkInfoDetail(telephonyTracker.buildReport());
        // The speed is downloaded bytes times 8 over stop minus start minus elapsed, in long math.
        // The guard only skips a zero divisor. For example, 2,000,000 bytes with a 12,000 span and
        // 2,000 elapsed give 16,000,000 / 10,000 = 1600, stored as "1600".
        if (vi.getStopPlayTime() - vi.getStartPlayTime() - VideoTestManager.getInstance().getElapsed() != 0)
            vi.setUlSpeedForInitPhaseFromCreate((int) (vi.getPlay_dl_bytes() * 8L / (vi.getStopPlayTime() - vi.getStartPlayTime() - VideoTestManager.getInstance().getElapsed())) + "");
        new PlaybackSimulator().fillVideoInfo(vi);

        // VMOS info is added and saved only outside ping-after-video mode.
        if (!TestSettingPrefsActivity.isPingAfterVideoMode()) {
            VideoInfo resultVi = vi.addVMOSInfo(presenter.context);

            VideoTestPresenter.saveVmosInfo(presenter,resultVi);
        }

        // The thread gets preparedInfo, not the reassigned vi.
        new ReportThread(this,preparedInfo).start();
    }
}

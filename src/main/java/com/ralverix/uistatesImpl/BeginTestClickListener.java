/*
 * Handles a tap on the start dial and decides whether to stop, open the scenario dialog or run the
 * test through the owning StartUiState. It may first show the owner's resolution notice. It stops
 * early when the owner's YouTube check posts its install dialog. It also stops when a local case
 * list starts with a YouTube URL in auto-resolution mode and that URL has no cached data.
 * Otherwise it sets the shared flag in TestSettingPrefsActivity from the image switcher and the
 * edition settings, then either opens the scenario dialog or reloads cases and calls
 * startTestFlow.
 */
package com.ralverix.uistatesImpl;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.new_ui.profiles.AppPaths;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.lorsavan.adapter.adb_socket.YoutubeStreamProbe;
import com.lorsavan.log.Logger;
import com.storage.files.CaseFileDecoder;

import java.util.ArrayList;

import mlab.android.speedvideo.pro.R;

class BeginTestClickListener implements View.OnClickListener {
    final StartUiState owner;
    /**
     * When true, the douyinEdition branch skips the scenario dialog and starts the flow directly.
     */
    final boolean autoStart;
    final VideoTestEngine flowContext;

    BeginTestClickListener(StartUiState owner, boolean autoStart, VideoTestEngine flowContext) {
        this.owner = owner;
        this.autoStart = autoStart;
        this.flowContext = flowContext;
    }

    @Override
    public void onClick(View v) {
        Logger.getInstance().log(StartUiState.TAG,
                "onClick BeginTest Button autostart:" + autoStart);
        owner.showResolutionToast();

        // With an even image id the YouTube check runs; a true result means the install dialog has
        // been posted, so the tap ends here without starting a test.
        if (owner.imageSwitchView != null
                && owner.imageSwitchView.getCurrentImageId() % 2 == 0
                && owner.checkAndLaunchYouTube()) {
            return;
        }

        if (TestSettingPrefsActivity.isLocalVideoServer()) {
            // Reads the case file path saved under CASE_NAME, falling back to the sample file in
            // the video URL directory, and passes it through CaseFileDecoder.decode before
            // CaseListParser reads it.
            String caseFile = CaseFileDecoder
                    .decode(PreferenceManager.getDefaultSharedPreferences(flowContext.getFragment().getActivity())
                            .getString("CASE_NAME", AppPaths.videoUrlDir + "youku_sample.txt"));
            ArrayList<String> videoUrls = CaseListParser.parseCaseList(caseFile);
            // Only the first URL is checked. If it contains "youtube", auto resolution is on and
            // YoutubeStreamProbe has no cached CSV for it, a failure dialog is shown and no test
            // starts. A null or empty list skips this check.
            if (videoUrls != null && videoUrls.size() > 0
                    && videoUrls.get(0).contains("youtube")
                    && TestSettingPrefsActivity.isAutoResolution()
                    && !new YoutubeStreamProbe()
                            .hasCachedCsv(videoUrls.get(0))) {
                new AlertDialog.Builder(owner.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(R.string.title).setMessage(R.string.test_fail)
                        .setPositiveButton(R.string.sure, null).show()
                        .setCanceledOnTouchOutside(false);
                return;
            }
        }

        // An odd image id sets the flag and an even one clears it; the edition blocks below can
        // overwrite it, so their order decides the final value.
        if (owner.imageSwitchView != null) {
            TestSettingPrefsActivity.setFlag(
                    owner.imageSwitchView.getCurrentImageId()
                    % 2 == 1);
        }

        if (AppConfig.cuccEdition) {
            TestSettingPrefsActivity.setFlag(false);
        }

        if (AppConfig.probeEdition) {
            String probeid = VideoTestManager.getInstance().getTestType();
            String serviceNamePre = PreferenceManager
                    .getDefaultSharedPreferences(owner.context)
                    .getString(owner.context.getString(R.string.website_test_video_pre_key),
                            "0");
            // The flag ends true when the saved prefix is "11", "8", "12" or "7" and the test type
            // is "0", or whenever the type is "8" or "9", whatever the prefix. For example, prefix
            // "3" with type "9" gives true, and prefix "11" with type "1" gives false.
            if ((serviceNamePre.equals("11") || serviceNamePre.equals("8")
                    || serviceNamePre.equals("12") || serviceNamePre.equals("7")
                    || serviceNamePre.equals("7")) && probeid.equals("0")
                    || probeid.equals("8") || probeid.equals("9")) {
                TestSettingPrefsActivity.setFlag(true);
            } else {
                TestSettingPrefsActivity.setFlag(false);
            }
        }

        // In the douyinEdition a manual tap initialises the manager and goes through
        // initScenarioDialog, which either starts the flow itself or shows the selection dialog.
        if (AppConfig.douyinEdition && !autoStart) {
            VideoTestManager.getInstance().initTestManager(owner.context);
            owner.initScenarioDialog();
        } else {
            if (TestSettingPrefsActivity.isLocalVideoServer() && AppConfig.probeEdition) {
                String remoteController = VideoTestManager.getInstance().getRemoteController();
                // getRemoteController must not be null here. Probe cases are reloaded only for the
                // remote controller "PROBE".
                if (remoteController.equals("PROBE")) {
                    owner.loadCases();
                }
            }
            owner.startTestFlow();
        }
    }
}

/*
 * On a tap, closes the scenario dialog if it is open and sets scenarioLabel as the video name with
 * an empty remote controller. It then loads cases for the enabled sources and starts the test
 * flow.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import io.vov.vitamio.utils.Log;

class TestScenarioClickListener implements View.OnClickListener {
    final StartUiState owner;

    TestScenarioClickListener(StartUiState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Unlike the dialog's confirm listener, this path neither saves the name nor refreshes
        // preferences.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        Log.i(StartUiState.TAG, "测试场景：" + owner.scenarioLabel);
        VideoTestManager.getInstance().setVideoName(owner.scenarioLabel);
        VideoTestManager.getInstance().setRemoteController("");
        if (TestSettingPrefsActivity.isLocalVideoServer()) {
            owner.loadCases();
        }
        if (AppConfig.featureB) {
            owner.loadCustomCases();
        }
        owner.startTestFlow();
    }
} // End class TestScenarioClickListener

/*
 * Handles the confirm button of the scenario dialog. The typed text becomes the video name, and a
 * non-empty name is saved to the scenario list. It then refreshes the owner's preferences, loads
 * cases for the enabled sources and starts the test flow.
 */
package com.ralverix.uistatesImpl;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.externInterfaces.startimp.ScenarioPreferences;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import io.vov.vitamio.utils.Log;

class ScenarioDialogClickListener implements DialogInterface.OnClickListener {
    final StartUiState owner;

    ScenarioDialogClickListener(StartUiState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String scenario = owner.scenarioEditText.getText();
        Log.i(StartUiState.TAG, "initScenarioDialog 初始化场景信息为： " + scenario);
        VideoTestManager.getInstance().setVideoName(scenario);
        // The remote controller is always cleared, so a name from an earlier run cannot carry over.
        VideoTestManager.getInstance().setRemoteController("");
        // A null or empty name is still set as the video name but is not saved.
        if (scenario != null && !scenario.equals("")) {
            ScenarioPreferences.getInstance().addScenario(owner.context, scenario);
        }
        owner.preferences =
                PreferenceManager.getDefaultSharedPreferences(
                        owner.flowController.getFragment().getActivity());
        // Both loaders may run, each depending only on its own setting, and both finish before
        // startTestFlow.
        if (TestSettingPrefsActivity.isLocalVideoServer()) {
            owner.loadCases();
        }
        if (AppConfig.featureB) {
            owner.loadCustomCases();
        }
        owner.startTestFlow();
    }
} // End class ScenarioDialogClickListener

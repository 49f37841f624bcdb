/*
 * Handles the result screen's back button by opening an external app. ensureUnicomInstalled is
 * checked first; if the hard-coded package is missing, it shows an install prompt and nothing is
 * launched. The launch intent starts a new task, clears activities above the target and resets the
 * task if needed.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

 class LaunchAppClickListener implements View.OnClickListener {
		private final ResultViewState2 owner;

		LaunchAppClickListener(ResultViewState2 resultViewState) {
			owner = resultViewState;
		}

		@Override
		public void onClick(View v) {
				if(owner.ensureUnicomInstalled()){
				   PackageManager pm = owner.context.getPackageManager();
				   Intent launchIntent = pm.getLaunchIntentForPackage("com.sinovatech.unicom.ui");
				   launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				   owner.context.startActivity(launchIntent);
				}
		}
    }

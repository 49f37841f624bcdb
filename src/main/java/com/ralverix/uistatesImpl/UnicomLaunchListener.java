/*
 * Launches the external app from the back button, which createView makes visible only when
 * isUseWifi is true. If the package is missing, the check posts an install prompt and nothing
 * launches.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.view.View;

class UnicomLaunchListener implements View.OnClickListener {
	final RatingViewState owner;

	UnicomLaunchListener(RatingViewState state) {
		this.owner = state;
	}

	@Override
	public void onClick(View argo) {
		if (owner.checkUnicomInstalled()) {
			Intent launchIntent = owner.context.getPackageManager()
					.getLaunchIntentForPackage("com.sinovatech.unicom.ui");
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			owner.context.startActivity(launchIntent);
		}
	}
}

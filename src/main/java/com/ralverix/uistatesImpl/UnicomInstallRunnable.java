/*
 * Shows the install prompt for the package that checkUnicomInstalled found missing; posted to the
 * main looper.
 */
package com.ralverix.uistatesImpl;

import com.taldevio.utils.InstallPromptUtils;

class UnicomInstallRunnable implements Runnable {
	final RatingViewState owner;

	UnicomInstallRunnable(RatingViewState state) {
		this.owner = state;
	}

	@Override
	public void run() {
		InstallPromptUtils.showInstallPrompt(owner.context,
				"com.sinovatech.unicom.ui");
	}
}

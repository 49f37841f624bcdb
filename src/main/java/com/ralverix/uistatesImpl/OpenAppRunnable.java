/*
 * Shows the install prompt for the hard-coded package; ensureUnicomInstalled posts this to the
 * main looper.
 */
package com.ralverix.uistatesImpl;

import com.taldevio.utils.InstallPromptUtils;

 class OpenAppRunnable implements Runnable {
		private final ResultViewState2 owner;

		OpenAppRunnable(ResultViewState2 resultViewState) {
			owner = resultViewState;
		}

		@Override
		public void run() {
				InstallPromptUtils.showInstallPrompt(owner.context, "com.sinovatech.unicom.ui") ;
		}
    }

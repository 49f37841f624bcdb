/*
 * On a share click, hides the Try and Back to Start buttons until message 3 restores them, then
 * opens the share dialog.
 */
package com.ralverix.uistatesImpl;

import android.view.View;

 class ShareClickListener3 implements View.OnClickListener {
		private final ResultViewState2 owner;

		ShareClickListener3(ResultViewState2 resultViewState2) {
			owner = resultViewState2;
		}

		@Override
		public void onClick(View v) {
				owner.tryButton.setVisibility(View.GONE);
				owner.backToStartButton.setVisibility(View.GONE);
				owner.showShareDialog();
		}
    }

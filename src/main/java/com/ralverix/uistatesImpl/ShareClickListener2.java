/*
 * Opens ShareDetailActivity from the fragment's activity when the share button is tapped, after
 * setting the static ResultDetailvMOS.defaultVideo to null. ResultViewState attaches it only when
 * the latest VMOS is at least 1.0.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.new_ui.ResultDetailvMOS;
import com.taldevio.new_ui.ShareDetailActivity;

class ShareClickListener2 implements View.OnClickListener {
	final ResultViewState state;
	final VideoTestEngine stateManager;

	ShareClickListener2(ResultViewState state, VideoTestEngine stateManager) {
		this.state = state;
		this.stateManager = stateManager;
	}

	@Override
	public void onClick(View v) {
		Intent start_main = new Intent(stateManager.getFragment().getActivity(),
				ShareDetailActivity.class);
		ResultDetailvMOS.defaultVideo = null;
		stateManager.getFragment().getActivity().startActivity(start_main);
	}
}

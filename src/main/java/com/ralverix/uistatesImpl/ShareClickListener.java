/*
 * Opens the share detail screen from the share button, which createView wires only when the latest
 * result has a VMOS of at least 1. The static defaultVideo is reset to null before the activity
 * starts.
 */
package com.ralverix.uistatesImpl;

import android.content.Intent;
import android.view.View;

import com.ralverix.VideoTestEngine;
import com.taldevio.new_ui.ResultDetailvMOS;
import com.taldevio.new_ui.ShareDetailActivity;

class ShareClickListener implements View.OnClickListener {
	final RatingViewState owner;
	final VideoTestEngine stateContext;

	ShareClickListener(RatingViewState state, VideoTestEngine engine) {
		this.owner = state;
		this.stateContext = engine;
	}

	@Override
	public void onClick(View arg0) {
	
		Intent detailIntent = new Intent(stateContext.getFragment().getActivity(), ShareDetailActivity.class);
		ResultDetailvMOS.defaultVideo = null;
		stateContext.getFragment().getActivity().startActivity(detailIntent);
	}
}

package com.norvedor.videoplayers;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so the user cannot interact with the player view.
class TouchConsumer implements View.OnTouchListener {
	final YouTubeVideoPlayer owner;

	TouchConsumer(YouTubeVideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true marks every touch consumed, so the view never receives it.
		return true;
	}
	
}

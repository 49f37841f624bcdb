package com.ralverix.uistatesImpl;

import android.widget.Toast;

import com.hedgehog.ratingbar.b_2;

import mlab.android.speedvideo.pro.R;

class RatingChangeListener implements b_2 {
	final RatingViewState owner;

	RatingChangeListener(RatingViewState state) {
		this.owner = state;
	}

	@Override
	public void a(float RatingCount) {
		owner.grade = RatingCount;
		if (owner.ratedFlag == false) {
			owner.ratedFlag = true;
			Toast.makeText(owner.context, owner.context.getString(R.string.hint_rating),
					Toast.LENGTH_LONG).show();
			owner.handler.sendEmptyMessageDelayed(3, RatingViewState.ratingHintDelayMs);
		}
	}
}

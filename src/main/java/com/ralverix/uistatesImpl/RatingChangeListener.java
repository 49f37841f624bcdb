/*
 * Stores every rating change in the owner's grade. On the first change only, it shows a hint toast
 * and schedules message 3, which RatingHandler turns into a send of the grade ratingHintDelayMs
 * later.
 */
package com.ralverix.uistatesImpl;

import android.widget.Toast;

import com.hedgehog.ratingbar.RatingBar;

import mlab.android.speedvideo.pro.R;

class RatingChangeListener implements RatingBar.OnRatingChangeListener {
	final RatingViewState owner;

	RatingChangeListener(RatingViewState state) {
		this.owner = state;
	}

	@Override
	public void onRatingChange(float RatingCount) {
		owner.grade = RatingCount;
		if (owner.ratedFlag == false) {
			owner.ratedFlag = true;
			Toast.makeText(owner.context, owner.context.getString(R.string.hint_rating),
					Toast.LENGTH_LONG).show();
			owner.handler.sendEmptyMessageDelayed(3, RatingViewState.ratingHintDelayMs);
		}
	}
}

/*
 * Drives the slides of DouyinPrepareUiState: each countdown tick triggers one animateHand call
 * while the owner's animating flag is still set.
 */
package com.ralverix.uistatesImpl;

import android.os.CountDownTimer;

class HandAnimationTimer extends CountDownTimer {
    final DouyinPrepareUiState owner;

    public HandAnimationTimer(DouyinPrepareUiState owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.animating)
            owner.animateHand();
    }

    /**
     * Nothing happens at the end; the last slide simply completes.
     */
    @Override
    public void onFinish() {
    }
}

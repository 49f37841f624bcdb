/*
 * Countdown timer that, on each tick, replays the prepare state's hand slide-in while its
 * animating flag is true; finishing does nothing.
 */
package com.ralverix.uistatesImpl;

import android.os.CountDownTimer;

class HandAnimationTimer2 extends CountDownTimer {
    final PrepareState state;

    public HandAnimationTimer2(PrepareState prepareState, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);
        state = prepareState;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long arg0) {
        if (state.animating) {
            state.slideInHand();
        }
    }
}

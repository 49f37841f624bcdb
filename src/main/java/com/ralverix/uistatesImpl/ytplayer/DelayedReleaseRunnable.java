package com.ralverix.uistatesImpl.ytplayer;

/**
 * Posted by endVideoPlay one second after the test ends; releases the player and its fragment.
 */
class DelayedReleaseRunnable implements Runnable {
    final YouTubePlayerState owner;

    DelayedReleaseRunnable(YouTubePlayerState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.releasePlayer();
    }
}

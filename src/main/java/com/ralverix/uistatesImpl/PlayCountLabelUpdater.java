/*
 * Sets the owner's play-count label to the count between two string resources, joined by single
 * spaces; for a count of 3 it reads first string, space, 3, space, second string.
 */
package com.ralverix.uistatesImpl;

import mlab.android.speedvideo.pro.R;

class PlayCountLabelUpdater implements Runnable {
    final ResultScreen owner;
    final int count;

    PlayCountLabelUpdater(ResultScreen owner, int i) {
        this.owner = owner;
        this.count = i;
    }

    public void run() {
        this.owner.playCountText.setText(this.owner.appContext.getString(R.string.play_douyin1) + " " + this.count + " " + this.owner.appContext.getString(R.string.play_douyin2));
    }
}

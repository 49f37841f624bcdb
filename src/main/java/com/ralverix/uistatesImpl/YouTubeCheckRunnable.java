/*
 * Posted to the main looper by startPrep, so the YouTube install dialog opens on the UI thread
 * with the presenter's context.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.uistatesImpl.ytplayer.YouTubeDialogs;

class YouTubeCheckRunnable implements Runnable {
    final PreparePresenter owner;

    YouTubeCheckRunnable(PreparePresenter preparePresenter) {
        this.owner = preparePresenter;
    }

    public void run() {
        YouTubeDialogs.showInstallDialog(owner.context);
    }
}

/*
 * Runnable that checkAndLaunchYouTube posts to the main looper to show the YouTube install dialog
 * for the owner's context.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.uistatesImpl.ytplayer.YouTubeDialogs;

class YouTubePlayerInitTask implements Runnable {
    final StartUiState owner;

    YouTubePlayerInitTask(StartUiState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        YouTubeDialogs.showInstallDialog(owner.context);
    }
}

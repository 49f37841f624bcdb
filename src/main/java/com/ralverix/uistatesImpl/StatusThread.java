package com.ralverix.uistatesImpl;

import com.taldevio.utils.VideoServerManager;

/**
 * Fetches the server status off the calling thread and stores it as currentSource's note. A null
 * status leaves the note unchanged.
 */
class StatusThread extends Thread {
    final ServerResolver serverResolver;

    StatusThread(ServerResolver serverResolver, String description) {
        super(description);
        this.serverResolver = serverResolver;
    }

    @Override
    public void run() {
        String status = VideoServerManager.getInstance().getServerStatus();
        if (status != null) {
            serverResolver.owner.currentSource.setNote(status);
        }
    }
}

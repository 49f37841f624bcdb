package com.ralverix.uistatesImpl;

import com.taldevio.utils.VideoServerManager;

class StatusFetchThread extends Thread {
    final VideoUrlParseFunc owner;

    StatusFetchThread(VideoUrlParseFunc videoUrlParseFunc, String name) {
        super(name);
        owner = videoUrlParseFunc;
    }

    @Override
    public void run() {
        // The note, which the readers take as the server status, is overwritten only when the
        // status call returns a value.
        String status = VideoServerManager.getInstance().getServerStatus();
        if (status != null) {
            owner.owner.serverStatus.setNote(status);
        }
    }
}

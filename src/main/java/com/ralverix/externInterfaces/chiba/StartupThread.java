package com.ralverix.externInterfaces.chiba;

/**
 * Fetches the speed-test server list off the caller's thread, so DownloadManager's workers use the
 * listed server's image file.
 */
class StartupThread extends Thread {
    final DownloadManager manager;

    StartupThread(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.fetchServerConfig();
    }
}

/*
 * Shuts down the connection manager of the scheduler's HTTP client on the thread running it; a
 * null client is skipped and nothing happens.
 */
package com.ralverix.uistatesImpl;

class ConnectionShutdownRunnable implements Runnable {
    final ClientShutdownScheduler scheduler;

    ConnectionShutdownRunnable(ClientShutdownScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void run() {
        if (this.scheduler.client != null) {
            this.scheduler.client.getConnectionManager().shutdown();
        }
    }
}

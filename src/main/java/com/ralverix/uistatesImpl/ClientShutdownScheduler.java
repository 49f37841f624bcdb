/*
 * Posted through a handler to end an HTTP client's connections; when run, it starts a new thread
 * so the shutdown itself runs off the handler's thread.
 */
package com.ralverix.uistatesImpl;

import org.apache.http.client.HttpClient;

class ClientShutdownScheduler implements Runnable {
    final HttpPostThread owner;
    final HttpClient client;

    ClientShutdownScheduler(HttpPostThread owner, HttpClient client) {
        this.owner = owner;
        this.client = client;
    }

    public void run() {
        new Thread(new ConnectionShutdownRunnable(this)).start();
    }
}

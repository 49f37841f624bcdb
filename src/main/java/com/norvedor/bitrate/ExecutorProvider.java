/*
 * Hands out one shared fixed pool of 70 threads, created when the class loads; the synchronized
 * getter builds a new one only if the field is null.
 */
package com.norvedor.bitrate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider {
    private static ExecutorService executor = Executors.newFixedThreadPool(70);

    public synchronized static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(70);
        }
        return executor;
    }

}

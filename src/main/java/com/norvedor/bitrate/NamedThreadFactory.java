/*
 * Names each thread "ThreadPool #" plus a counter from 1 plus TaskThreadPool.lastTask; the first
 * thread is named "ThreadPool #1null" because lastTask is still null then.
 */
package com.norvedor.bitrate;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        return new Thread(r, "ThreadPool #" + threadCounter.getAndIncrement() + TaskThreadPool.lastTask);
    }
}

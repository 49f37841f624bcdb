/*
 * Runs tasks on a lazily created singleton ThreadPoolExecutor whose threads come from
 * NamedThreadFactory. getInstance builds a new pool when none exists or when needRecreate is set,
 * then clears the flag. execute submits the task unless the pool is shut down, in which case the
 * task is dropped and logged through FileLogger.
 */
package com.norvedor.bitrate;

import android.os.Build;

import com.norvedor.log.FileLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskThreadPool {
    private final static String TAG = "com.norvedor.d.ae";
    private ThreadPoolExecutor executor;
    private static TaskThreadPool instance;
    private static AtomicBoolean needRecreate = new AtomicBoolean(false);
    static String lastTask;
    private TaskThreadPool() {
        // allowCoreThreadTimeOut exists only from API 9, which this check guards. With an
        // unbounded LinkedBlockingQueue the pool never grows past its core size, so the older
        // branch runs at most 2 threads.
        if (Build.VERSION.SDK_INT > 8) {
            executor = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), threadFactory);
            executor.allowCoreThreadTimeOut(true);
        } else {
            executor = new ThreadPoolExecutor(2, 10, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), threadFactory);
        }
    }

    public static TaskThreadPool getInstance() {
        if (instance == null || needRecreate.get()) {
            instance = new TaskThreadPool();
            needRecreate.set(false);
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (!executor.isShutdown()) {
            executor.execute(runnable);
            // lastTask is set after execute, so a thread created for this task takes the previous
            // task's text in its name.
            lastTask = runnable.toString();
        } else {
            FileLogger.getInstance().log(TAG, "ThreadPool is shutdown one thread quest in:" + runnable.toString());
        }
    }

    /**
     * This is initialized when the class loads, before any getInstance call can run the
     * constructor that uses it.
     */
    private final static ThreadFactory threadFactory = new NamedThreadFactory();

}

/*
 * Holds a single lazily created instance wrapping a fixed pool of twice the processor count, for
 * example 8 threads on 4 cores; tasks beyond that wait queued until a thread frees.
 */
package com.m5733.gamebox.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private ExecutorService service;
    private static ThreadPoolManager tpm;

    private ThreadPoolManager() {
        service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    }

    public static ThreadPoolManager getInstance() {
        if (tpm == null) {
            tpm = new ThreadPoolManager();
        }
        return tpm;
    }

    public void addTask(Runnable runnable) {
        service.submit(runnable);
    }

}

package com.ixranex.lsintell.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared cached thread pool for network and download work. */
public class LSThreadPool {

    private static final LSThreadPool instance = new LSThreadPool();

    private final ExecutorService cachedPool = Executors.newCachedThreadPool();

    public static LSThreadPool getInstance() {
        return instance;
    }

    private LSThreadPool() {
    }

    public void addCachedThread(Runnable runnable) {
        cachedPool.execute(runnable);
    }
}

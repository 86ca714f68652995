// Stand-in for the maker's executor factory (com.galvavik core SDK, not available); hands on to
// java.util.concurrent.Executors.
package com.galvavik.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class Executors {
    private Executors() {
    }

    public static ExecutorService newCachedThreadPool() {
        return java.util.concurrent.Executors.newCachedThreadPool();
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        return java.util.concurrent.Executors.newScheduledThreadPool(corePoolSize);
    }
}

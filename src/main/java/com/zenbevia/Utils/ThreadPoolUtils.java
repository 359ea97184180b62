/*
 * Lazily creates one cached thread pool shared by every caller and hands runnables to it; execute
 * checks for the pool without locking, and createThreadPool builds it under the class lock only if
 * it is still missing.
 */
package com.zenbevia.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static ExecutorService mCachedThreadPool;

    private static ExecutorService createThreadPool() {
        synchronized (ThreadPoolUtils.class) {
            if (mCachedThreadPool == null) {
                synchronized (ThreadPoolUtils.class) {
                    if (mCachedThreadPool == null) {
                        mCachedThreadPool = Executors.newCachedThreadPool();
                    }
                }
            }
        }
        return mCachedThreadPool;
    }

    public static void execute(Runnable runnable) {
        if (mCachedThreadPool == null) {
            mCachedThreadPool = createThreadPool();
        }
        mCachedThreadPool.execute(runnable);
    }

}

/*
 * Base class for Synchronizer implementations that gives each instance its own single-thread
 * scheduled executor, for subclasses to use through the protected field; close shuts that executor
 * down.
 */
package com.telnonor.antvip.client.internal.transport;

import com.telnonor.antvip.common.thread.AntVipUncaughtExceptionHandler;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class AbstractSynchronizer implements Synchronizer {

    protected final ScheduledExecutorService scheduler;


    public AbstractSynchronizer() {
        ThreadFactoryBuilder threadFactoryBuilder = new ThreadFactoryBuilder();
        // Daemon threads do not keep the JVM alive, and uncaught exceptions go to the shared
        // handler.
        threadFactoryBuilder.setDaemon(true);
        threadFactoryBuilder.setUncaughtExceptionHandler(AntVipUncaughtExceptionHandler.INSTANCE);

        // The name format has no counter, so the pool's thread is always named
        // AntVip-SyncExecutor.
        scheduler = Executors.newScheduledThreadPool(1, threadFactoryBuilder.setNameFormat("AntVip-SyncExecutor")
                .build());
    }


    public void close() {
        // After shutdown, periodic tasks stop by default, while delayed one-shot tasks that were
        // already queued still run.
        scheduler.shutdown();
    }

}

/*
 * Holds one process-wide Spring task executor, built when the class loads, and hands that same
 * instance to every caller; the reason a caller passes is only logged.
 */
package com.telnonor.antvip.common.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Common Threadpool, be careful of the fifo, thus some heavy task should have a dedicate threadpool
 *
 */
public class CommonThreadPool {

    private final static Logger LOGGER       = LoggerFactory.getLogger(CommonThreadPool.class);

    /**
     * With core 10, max 50 and queue 3000, tasks queue once 10 threads are busy, and extra threads
     * up to 50 start only after the queue is full.
     */
    private static ThreadPoolTaskExecutor threadPool=createThreadPool(10,50,3000,"cloudinc-common");

    public static ThreadPoolTaskExecutor getThreadPool(String why){
        LogUtil.info(LOGGER, "begin apply pool for executing {}", why);
        return threadPool;

    }
    private static ThreadPoolTaskExecutor createThreadPool(int coreSize,int maxSize,int queueCapacity,String tpname){
         ThreadPoolTaskExecutor threadPool = new ThreadPoolTaskExecutor();
        threadPool.setThreadNamePrefix(tpname);
        threadPool.setMaxPoolSize(maxSize);
        threadPool.setCorePoolSize(coreSize);
        threadPool.setQueueCapacity(queueCapacity);
        // Initializes the underlying executor; without this call, submitting a task fails with an
        // IllegalStateException.
        threadPool.afterPropertiesSet();
        return threadPool;
    }
}

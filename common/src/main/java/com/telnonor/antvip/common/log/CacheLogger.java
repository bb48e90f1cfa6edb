/*
 * Singleton logger for cache messages, logging under its full class name; the private constructor
 * forces use of getInstance.
 */
package com.telnonor.antvip.common.log;

/**
 * 缓存使用的日志打印类
 */
public class CacheLogger extends AbstractLogger {

    private static final CacheLogger instance = new CacheLogger();

    public static CacheLogger getInstance() {
        return instance;
    }

    private CacheLogger() {
        super(CacheLogger.class);
    }
}

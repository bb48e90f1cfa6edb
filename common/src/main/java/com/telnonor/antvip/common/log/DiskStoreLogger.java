/*
 * Singleton logger for writing cache data to disk; its instance is built at class initialization
 * and returned by getInstance.
 */
package com.telnonor.antvip.common.log;

/**
 * 缓存落盘使用的日志打印类
 */
public class DiskStoreLogger extends AbstractLogger {

    private static final DiskStoreLogger instance = new DiskStoreLogger();

    public static DiskStoreLogger getInstance() {
        return instance;
    }

    private DiskStoreLogger() {
        super(DiskStoreLogger.class);
    }
}

/*
 * Singleton logger for server-location messages; getInstance returns the one instance, which logs
 * under this class's full name.
 */
package com.telnonor.antvip.common.log;

/**
 * 定位服务器时所用的日志打印类
 */
public class LocatorLogger extends AbstractLogger {

    private static final LocatorLogger instance = new LocatorLogger();

    public static LocatorLogger getInstance() {
        return instance;
    }

    private LocatorLogger() {
        super(LocatorLogger.class);
    }
}

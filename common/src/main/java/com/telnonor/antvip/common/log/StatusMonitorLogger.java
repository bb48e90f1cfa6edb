/*
 * Singleton logger for status-monitoring messages, with one eagerly created instance returned by
 * getInstance and a private constructor.
 */
package com.telnonor.antvip.common.log;

/**
 * 状态监控所用的日志打印类
 */
public class StatusMonitorLogger extends AbstractLogger {

    private static final StatusMonitorLogger instance = new StatusMonitorLogger();

    public static StatusMonitorLogger getInstance() {
        return instance;
    }

    private StatusMonitorLogger() {
        super(StatusMonitorLogger.class);
    }
}

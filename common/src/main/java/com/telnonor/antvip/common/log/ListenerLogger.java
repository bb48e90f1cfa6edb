/*
 * Singleton logger for event-listener messages, created eagerly and reached only through
 * getInstance, since its constructor is private.
 */
package com.telnonor.antvip.common.log;

/**
 * 事件监听使用的日志打印类
 */
public class ListenerLogger extends AbstractLogger {

    private static final ListenerLogger instance = new ListenerLogger();

    public static ListenerLogger getInstance() {
        return instance;
    }

    private ListenerLogger() {
        super(ListenerLogger.class);
    }
}

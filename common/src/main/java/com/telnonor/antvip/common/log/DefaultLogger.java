/*
 * Singleton general-purpose logger whose SLF4J logger name is this class's full name; it is
 * reached only through getInstance.
 */
package com.telnonor.antvip.common.log;

/**
 * 默认日志打印类
 */
public class DefaultLogger extends AbstractLogger {

    private static final DefaultLogger instance = new DefaultLogger();

    public static DefaultLogger getInstance() {
        return instance;
    }

    private DefaultLogger() {
        super(DefaultLogger.class);
    }
}

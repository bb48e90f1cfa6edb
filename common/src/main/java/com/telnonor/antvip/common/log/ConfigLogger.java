/*
 * Singleton logger for configuration messages; getInstance returns one eagerly built instance that
 * logs under this class's full name.
 */
package com.telnonor.antvip.common.log;

/**
 * 配置使用的日志打印类
 */
public class ConfigLogger extends AbstractLogger {

    private static final ConfigLogger instance = new ConfigLogger();

    public static ConfigLogger getInstance() {
        return instance;
    }

    private ConfigLogger() {
        super(ConfigLogger.class);
    }
}

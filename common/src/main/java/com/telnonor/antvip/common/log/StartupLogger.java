/*
 * Singleton logger for startup messages; its only instance is created at class load and returned
 * by getInstance.
 */
package com.telnonor.antvip.common.log;

/**
 * 启动时所用日志打印类
 */
public class StartupLogger extends AbstractLogger {

	private static final StartupLogger instance = new StartupLogger();

	public static StartupLogger getInstance() {
		return instance;
	}

	private StartupLogger() {
		super(StartupLogger.class);
	}
}

/*
 * Singleton logger for timer-task messages; its one instance is created at class load and reached
 * through getInstance.
 */
package com.telnonor.antvip.common.log;

/**
 * 定时任务使用的logger
 */
public class AsyncTimerLogger extends AbstractLogger {

  private static final AsyncTimerLogger instance = new AsyncTimerLogger();

  public static AsyncTimerLogger getInstance() {
      return instance;
  }

  private AsyncTimerLogger() {
      super(AsyncTimerLogger.class);
  }
}

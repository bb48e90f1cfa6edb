/*
 * Singleton Thread.UncaughtExceptionHandler that logs each throwable escaping a thread, with that
 * thread's name, through DefaultLogger; the constructor is private, so use INSTANCE.
 */
package com.telnonor.antvip.common.thread;

import com.telnonor.antvip.common.log.DefaultLogger;

/**
 * 客户端使用的异常处理器，将未捕获的异常记录到日志。
 */
public class AntVipUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static final AntVipUncaughtExceptionHandler INSTANCE = new AntVipUncaughtExceptionHandler();

    private AntVipUncaughtExceptionHandler() {
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        DefaultLogger.getInstance().error(e, "UncaughtException in Thread(%s)", t.getName());
    }
}

/*
 * Wraps an SLF4J logger named after a subclass and offers debug, info, warn and error helpers in
 * two forms: a plain message, or a String.format template with arguments. Each form also has a
 * variant that takes a Class and prefixes its simple name as "[Name] " to tag the caller.
 * Subclasses are singletons that pass their own class to the constructor.
 */
package com.telnonor.antvip.common.log;

import org.slf4j.Logger;

/**
 * 日志打印类抽象基类，定义日志打印方法，需要在子类中配置日志打印的类目.
 * 子类中应该持有一个自身类的实例并且只提供一个static方法返回实例<br>
 * <ul>
 *  <li>{@link AsyncTimerLogger}</li>
 *  <li>{@link CacheLogger}</li>
 *  <li>{@link ConfigLogger}</li>
 *  <li>{@link DiskStoreLogger}</li>
 *  <li>{@link ListenerLogger}</li>
 *  <li>{@link LocatorLogger}</li>
 *  <li>{@link StartupLogger}</li>
 *  <li>{@link StatusMonitorLogger}</li>
 *  <li>{@link SyncServerLogger}</li>
 *  <li>采用format打印，可以参考实现方法</li>
 * </ul>
 *
 */
public abstract class AbstractLogger {

    /**
     * Set once at construction from AntvipLoggerFactory, using the full class name as the logger
     * name.
     */
    private final Logger logger;

    /**
     * Simple class name, e.g. "CacheLogger", while loggerName holds
     * "com.telnonor.antvip.common.log.CacheLogger".
     */
    private final String fileName;
    
    private final String loggerName;

    public AbstractLogger(Class<?> clazz) {
        this.loggerName = clazz.getName();
        this.fileName = clazz.getSimpleName();
        logger = AntvipLoggerFactory.getLogger(loggerName);
    }

    /**
     * The prefix and the template are joined before String.format runs, so clazz Foo, "x=%s" and 3
     * give "[Foo] x=3"; a literal percent sign in the template must be written as %%.
     */
    public void debug(Class<?> clazz, String msgFormat, Object... args) {
        getLogger().debug(String.format("[" + clazz.getSimpleName() + "] " + msgFormat, args));
    }

    /**
     * With no varargs this overload is chosen and msg is logged unformatted, so a percent sign in
     * it is fine.
     */
    public void debug(Class<?> clazz, String msg) {
        getLogger().debug("[" + clazz.getSimpleName() + "] " + msg);
    }

    public void info(Class<?> clazz, String msgFormat, Object... args) {
        getLogger().info(String.format("[" + clazz.getSimpleName() + "] " + msgFormat, args));
    }

    public void info(Class<?> clazz, String msg) {
        getLogger().info("[" + clazz.getSimpleName() + "] " + msg);
    }

    /**
     * Here the Throwable comes before the template and goes to SLF4J as the cause, so its stack
     * trace is logged.
     */
    public void error(Class<?> clazz, Throwable t, String msgFormat, Object... args) {
        getLogger().error(String.format("[" + clazz.getSimpleName() + "] " + msgFormat, args), t);
    }

    public void error(Class<?> clazz, String msg) {
        getLogger().error("[" + clazz.getSimpleName() + "] " + msg);
    }

    /**
     * A call such as error(clazz, "msg", ex) resolves here rather than to the varargs form, since
     * an exact (String, Throwable) match wins over varargs; ex is logged as the cause.
     */
    public void error(Class<?> clazz, String msg, Throwable t) {
        getLogger().error("[" + clazz.getSimpleName() + "] " + msg, t);
    }

    public void error(Class<?> clazz, String msgFormat, Object... args) {
        getLogger().error(String.format("[" + clazz.getSimpleName() + "] " + msgFormat, args));
    }

    public void warn(Class<?> clazz, Throwable t, String msgFormat, Object... args) {
        getLogger().warn(String.format("[" + clazz.getSimpleName() + "] " + msgFormat, args), t);
    }

    public void warn(Class<?> clazz, String msg) {
        getLogger().warn("[" + clazz.getSimpleName() + "] " + msg);
    }

    public void warn(Class<?> clazz, String msg, Throwable t) {
        getLogger().warn("[" + clazz.getSimpleName() + "] " + msg, t);
    }

    public void warn(Class<?> clazz, String msgFormat, Object... args) {
        getLogger().warn(String.format("[" + clazz.getSimpleName() + "] " + msgFormat, args));
    }

    /**
     * Formatting happens before SLF4J checks the level, so callers who build costly arguments can
     * first check isDebugEnabled.
     */
    public void debug(String msgFormat, Object... args) {
        getLogger().debug(String.format(msgFormat, args));
    }

    public void debug(String msg) {
        getLogger().debug(msg);
    }

    public void info(String msgFormat, Object... args) {
        getLogger().info(String.format(msgFormat, args));
    }

    public void info(String msg) {
        getLogger().info(msg);
    }

    public void error(Throwable t, String msgFormat, Object... args) {
        getLogger().error(String.format(msgFormat, args), t);
    }

    public void error(String msg) {
        getLogger().error(msg);
    }

    /**
     * The same overload rule applies without a class: a trailing Throwable lands here as the
     * cause, not as a format argument.
     */
    public void error(String msg, Throwable t) {
        getLogger().error(msg, t);
    }

    public void error(String msgFormat, Object... args) {
        getLogger().error(String.format(msgFormat, args));
    }

    public void warn(Throwable t, String msgFormat, Object... args) {
        getLogger().warn(String.format(msgFormat, args), t);
    }

    public void warn(String msg) {
        getLogger().warn(msg);
    }

    public void warn(String msg, Throwable t) {
        getLogger().warn(msg, t);
    }

    public void warn(String msgFormat, Object... args) {
        getLogger().warn(String.format(msgFormat, args));
    }

    public boolean isDebugEnabled() {
        return getLogger().isDebugEnabled();
    }

    /**
     * Gives the raw SLF4J logger for calls the helpers lack, such as trace or {} placeholder
     * messages.
     */
    public Logger getLogger() {
        return logger;
    }
    
    public String getLoggerName() {
        return this.loggerName;
    }

    public String getFileName() {
        return fileName;
    }
}

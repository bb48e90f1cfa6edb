package com.telnonor.antvip.common.utils;

import org.slf4j.Logger;

/**
 * Logs with slf4j's "{}" placeholders; a Throwable given last is logged with its stack trace.
 */
public class LogUtil {

    public static void info(Logger logger, String format, Object... args) {
        logger.info(format, args);
    }

    public static void error(Logger logger, String format, Object... args) {
        logger.error(format, args);
    }
}

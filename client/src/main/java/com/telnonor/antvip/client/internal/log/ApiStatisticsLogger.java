/*
 * Eager singleton AbstractLogger tied to ApiStatisticsLogger.class; the private constructor means
 * the single static instance from getInstance is the only one.
 */
package com.telnonor.antvip.client.internal.log;

import com.telnonor.antvip.common.log.AbstractLogger;

public class ApiStatisticsLogger extends AbstractLogger {

    private final static ApiStatisticsLogger instance = new ApiStatisticsLogger();

    public static ApiStatisticsLogger getInstance() {
        return instance;
    }

    private ApiStatisticsLogger() {
        super(ApiStatisticsLogger.class);
    }
}

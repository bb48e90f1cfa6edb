/*
 * Eager singleton AbstractLogger tied to ApiLogger.class; the private constructor leaves
 * getInstance as the only source.
 */
package com.telnonor.antvip.client.internal.log;

import com.telnonor.antvip.common.log.AbstractLogger;

public class ApiLogger extends AbstractLogger {

    private final static ApiLogger instance = new ApiLogger();

    public static ApiLogger getInstance() {
        return instance;
    }

    private ApiLogger() {
        super(ApiLogger.class);
    }
}

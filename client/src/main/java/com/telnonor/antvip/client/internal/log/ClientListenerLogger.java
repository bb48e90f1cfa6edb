/*
 * Eager singleton AbstractLogger tied to ClientListenerLogger.class; the private constructor means
 * the single static instance from getInstance is the only one.
 */
package com.telnonor.antvip.client.internal.log;

import com.telnonor.antvip.common.log.AbstractLogger;

public class ClientListenerLogger extends AbstractLogger {
    private final static ClientListenerLogger instance = new ClientListenerLogger();

    public static ClientListenerLogger getInstance() {
        return instance;
    }

    private ClientListenerLogger() {
        super(ClientListenerLogger.class);
    }
}

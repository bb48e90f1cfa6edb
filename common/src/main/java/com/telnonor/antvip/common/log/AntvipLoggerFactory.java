package com.telnonor.antvip.common.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out the slf4j logger of a name; the binding on the classpath decides where it writes.
 */
public class AntvipLoggerFactory {

    public static Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }
}

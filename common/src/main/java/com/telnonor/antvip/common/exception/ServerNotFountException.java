/*
 * Checked exception, unlike the runtime DispatchIOException, so callers must declare or catch it
 * when no server is found; constructors forward message and cause.
 */
package com.telnonor.antvip.common.exception;

/**
 * Thrown when no server can be found.
 */
public class ServerNotFountException extends Exception {

    private static final long serialVersionUID = 7579412384250009306L;

    public ServerNotFountException() {

    }

    public ServerNotFountException(String message) {
        super(message);
    }

    public ServerNotFountException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerNotFountException(Throwable cause) {
        super(cause);
    }

}

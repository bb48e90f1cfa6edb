/*
 * Unchecked exception for general failures, so it needs no throws clause; its four constructors
 * only forward message and cause to RuntimeException.
 */
package com.telnonor.antvip.common.exception;

public class AntVipException extends RuntimeException {
    private static final long serialVersionUID = -6976963122219679550L;

    public AntVipException() {
    }

    public AntVipException(String message, Throwable cause) {
        super(message, cause);
    }

    public AntVipException(String message) {
        super(message);
    }

    public AntVipException(Throwable cause) {
        super(cause);
    }
}

/*
 * Checked exception for an error response returned by a server, catchable as AntVipIOException or
 * IOException; its constructors forward message and cause unchanged to the parent.
 */
package com.telnonor.antvip.common.exception;

/**
 * Response meets exceptions, and server returns a error response.
 */
public class AntVipResponseException extends AntVipIOException {
    private static final long serialVersionUID = -6976963122219679550L;

    public AntVipResponseException() {
    }

    public AntVipResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public AntVipResponseException(String message) {
        super(message);
    }

    public AntVipResponseException(Throwable cause) {
        super(cause);
    }
}

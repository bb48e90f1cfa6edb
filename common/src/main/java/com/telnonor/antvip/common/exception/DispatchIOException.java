package com.telnonor.antvip.common.exception;

/**
 * IO Exception when client can't find a vip server to request.
 */
public class DispatchIOException extends RuntimeException {

    /**
     * Despite the name this is an unchecked RuntimeException, not an IOException, so IOException
     * handlers never catch it.
     */
    private static final long serialVersionUID = 7579412384250009306L;

    public DispatchIOException() {

    }

    public DispatchIOException(String message) {
        super(message);
    }

    public DispatchIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public DispatchIOException(Throwable cause) {
        super(cause);
    }

}

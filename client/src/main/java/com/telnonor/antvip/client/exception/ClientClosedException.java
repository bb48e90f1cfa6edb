/*
 * Unchecked exception for operations on a client that has been closed; its four constructors only
 * forward message and cause to RuntimeException.
 */
package com.telnonor.antvip.client.exception;

public class ClientClosedException extends RuntimeException {
    private static final long serialVersionUID = -8565292278942786552L;

    public ClientClosedException() {
        super();
    }

    public ClientClosedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientClosedException(String message) {
        super(message);
    }

    public ClientClosedException(Throwable cause) {
        super(cause);
    }
    
}

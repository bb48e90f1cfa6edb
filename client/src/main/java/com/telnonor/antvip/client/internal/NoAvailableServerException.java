/*
 * Exception for when no backend server can be chosen; as a subtype of AntVipIOException it can be
 * caught together with this client's other I/O failures.
 */
package com.telnonor.antvip.client.internal;

import com.telnonor.antvip.common.exception.AntVipIOException;

public class NoAvailableServerException extends AntVipIOException {
    private static final long serialVersionUID = -9138043737114846785L;

    public NoAvailableServerException() {
        super();
    }

    public NoAvailableServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoAvailableServerException(String message) {
        super(message);
    }

    public NoAvailableServerException(Throwable cause) {
        super(cause);
    }
    
}

/*
 * Base checked IOException for transport errors; the timeout, authentication and response
 * exceptions extend it, so catching it covers all three.
 */
package com.telnonor.antvip.common.exception;

import java.io.IOException;

public class AntVipIOException extends IOException {

    private static final long serialVersionUID = 2190560094418043045L;

    public AntVipIOException() {
    }

    public AntVipIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public AntVipIOException(String message) {
        super(message);
    }

    public AntVipIOException(Throwable cause) {
        super(cause);
    }
}

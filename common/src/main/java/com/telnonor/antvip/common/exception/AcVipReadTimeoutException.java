/*
 * Checked exception for read timeouts, extending AntVipIOException so IOException handlers also
 * catch it; its constructors pass message and cause straight through.
 */
package com.telnonor.antvip.common.exception;

/**
 * When request timeouts, you should catch this exception.
 */
public class AcVipReadTimeoutException extends AntVipIOException {
    public AcVipReadTimeoutException() {
    }

    public AcVipReadTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public AcVipReadTimeoutException(String message) {
        super(message);
    }

    public AcVipReadTimeoutException(Throwable cause) {
        super(cause);
    }
}

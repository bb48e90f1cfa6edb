/*
 * Checked exception for authentication failures, extending AntVipIOException so callers catching
 * IOException also catch it; its constructors forward message and cause unchanged.
 */
package com.telnonor.antvip.common.exception;

public class AntVipAuthencationException extends AntVipIOException {
    private static final long serialVersionUID = 596051545025716612L;

    public AntVipAuthencationException() {
    }

    public AntVipAuthencationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AntVipAuthencationException(String message) {
        super(message);
    }

    public AntVipAuthencationException(Throwable cause) {
        super(cause);
    }

}

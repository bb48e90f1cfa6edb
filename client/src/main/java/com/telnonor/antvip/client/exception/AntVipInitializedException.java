/*
 * Unchecked exception for use before required initialization; VipDomainWithWeight's local
 * selectors throw it when no local zone is set, and its constructors only forward to
 * RuntimeException.
 */
package com.telnonor.antvip.client.exception;

public class AntVipInitializedException extends RuntimeException {
    private static final long serialVersionUID = -3933663781840614574L;

    public AntVipInitializedException() {
        super();
    }

    public AntVipInitializedException(String message, Throwable cause) {
        super(message, cause);
    }

    public AntVipInitializedException(String message) {
        super(message);
    }

    public AntVipInitializedException(Throwable cause) {
        super(cause);
    }
    
}

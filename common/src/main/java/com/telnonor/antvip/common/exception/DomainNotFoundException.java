/*
 * Checked exception whose message is built from the domain, e.g. "Domain(a.b) not found, msg:
 * timeout" when the second constructor is used.
 */
package com.telnonor.antvip.common.exception;

public class DomainNotFoundException extends Exception {

    private static final long serialVersionUID = 2190560094418043045L;

    public DomainNotFoundException(String domain) {
        super(String.format("Domain(%s) not found", domain));
    }

    public DomainNotFoundException(String domain, String msg) {
        super(String.format("Domain(%s) not found, msg: %s", domain, msg));
    }
}
